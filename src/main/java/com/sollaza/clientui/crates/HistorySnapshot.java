package com.sollaza.clientui.crates;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side view of the pull history sent by the server.
 */
public class HistorySnapshot {
    /** The parent banner this feed was requested for. */
    public String bannerName = "";
    /**
     * Pity state for bannerName; the pity bar reads it only in the This Banner scope.
     */
    public int pitySince = 0;
    public int softPity = 205;
    public int hardPity = 250;
    public boolean guaranteed = false;
    /**
     * Feed entries covering all banners; the This Banner view filters them by name.
     */
    public List<Entry> entries = new ArrayList<>();
    /** Aggregate for THIS banner's pulls (stats row + pity under this scope). */
    public Stats banner = new Stats();
    /** Aggregate across every banner ("All Banners" scope). */
    public Stats lifetime = new Stats();

    /** One pull in {@link #entries}. */
    public static class Entry {
        public long time;
        public String banner = "";
        public String name = "";
        /** COMMON | RARE | GRAND_PRIZE. */
        public String tier = "COMMON";
        /**
         * Pity count at this pull; shown only for GRAND_PRIZE rows.
         */
        public int pity;
        /**
         * won5050 is only read when was5050 is true.
         */
        public boolean was5050;
        public boolean won5050;
        public boolean wasPity;
        /** "pokemon" | "item" | "none". */
        public String iconKind = "none";
        public String iconId = "";
    }

    /** Aggregate over a set of pulls (one banner, or all of them). */
    public static class Stats {
        public int total = 0;
        public int five = 0;
        public int four = 0;
        public int three = 0;
        /**
         * Meaningful only when five > 0; the screen hides it otherwise.
         */
        public double avgFivePity = 0.0;
        public int bestFivePity = 0;
        public int worstFivePity = 0;
        public int wins5050 = 0;
        public int losses5050 = 0;
    }
}
