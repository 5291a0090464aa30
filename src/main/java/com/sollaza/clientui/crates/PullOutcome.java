package com.sollaza.clientui.crates;

import java.util.ArrayList;
import java.util.List;

/** One resolved pull action as the server reports it. */
public class PullOutcome {
    public String bannerName = "";
    /**
     * Number of pulls in this action; cards holds one entry per pull.
     */
    public int count = 1;
    public List<Card> cards = new ArrayList<>();
    /**
     * Set when any card in this action is GRAND_PRIZE tier.
     */
    public boolean hasFive = false;
    /** Currency balance after the pull; balanceText is its pre-formatted form. */
    public long balance = 0L;
    public String balanceText = "";
    public int keyCount = 0;
    public int pitySince = 0;
    public boolean guaranteed = false;

    public static class Card {
        public String name = "";
        /** COMMON | RARE | GRAND_PRIZE. */
        public String tier = "COMMON";
        public boolean was5050;
        public boolean won5050;
        public boolean wasPity;
        /** "pokemon" | "item" | "none" -- which render the slot uses. */
        public String iconKind = "none";
        public String iconId = "";
        /**
         * Stack size for an item icon.
         */
        public int iconCount = 1;
    }
}
