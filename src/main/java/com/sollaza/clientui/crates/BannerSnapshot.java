package com.sollaza.clientui.crates;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side view of one banner, delivered by the server.
 */
public class BannerSnapshot {
    public String bannerName = "";
    public String title = "";
    public String subtitle = "";
    public String artKey = "";
    public String currencyName = "Coins";
    public long balance = 0L;
    /** Pre-formatted balance for display. */
    public String balanceText = "";
    public long cost1 = 0L;
    public long cost10 = 0L;
    public String cost1Text = "";
    public String cost10Text = "";
    /**
     * Kept as a string name rather than an enum, so an unknown mode from the server still parses.
     */
    public String openMode = "CURRENCY_ONLY";
    /** Keys consumed per pull on this banner. */
    public int keysPerPull = 1;
    public int keyCount = 0;
    /** Pulls since the most recent 5* on this banner. */
    public int pitySince = 0;
    /**
     * Only compared against pitySince to pick the bar colour; the pity bar itself is scaled by
     * hardPity.
     */
    public int softPity = 205;
    /** Denominator the pity bar is drawn against. */
    public int hardPity = 250;
    /** True when the next 5* is the featured of this banner. */
    public boolean guaranteed = false;
    /**
     * Names of this banner's featured entries; empty when the server sends none.
     */
    public List<String> featured = new ArrayList<>();
    public List<String> showcase = new ArrayList<>();
    /** Pre-formatted time-left text, or "" when there is none. */
    public String durationText = "";
    /** Milliseconds left in the current rotation. */
    public long rotationRemainingMs = 0L;
}
