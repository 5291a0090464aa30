package com.sollaza.clientui.crates;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the Rate Details screen needs for one banner. A plain data holder.
 */
public class RatesSnapshot {

    public String bannerName = "";
    public String title = "";

    /** Current hard-pity counter for this banner. */
    public int pitySince = 0;
    public int softPity = 205;
    public int hardPity = 250;
    /** True when the NEXT 5★ is the featured one. */
    public boolean guaranteed = false;
    /** True when the banner runs a 50/50 between featured and standard grand prizes. */
    public boolean fiftyFifty = false;

    /** Headline rates, as percentages (e.g. 1.7). */
    public double grandRate = 0;
    /** Average 5★ rate including the pity ramp, as a percentage. */
    public double grandAverage = 0;
    public double rareRate = 0;
    public double commonRate = 0;
    /**
     * Carried in the snapshot but not drawn by the Rate Details screen.
     */
    public int rareGuarantee = 10;

    /** Names of the featured entries. */
    public List<String> featured = new ArrayList<>();

    /**
     * Snapshot order becomes tab order, with Rules always added last.
     */
    public List<Group> groups = new ArrayList<>();
    public List<Rule> rules = new ArrayList<>();

    /** One drop pool. {@code rate} is the per-pull percentage for the pool. */
    public static class Group {
        public String id = "";
        /** Short tab label. */
        public String label = "";
        /** Title shown over the pool. */
        public String title = "";
        /** Line shown under the title. */
        public String subtitle = "";
        /** Per-pull chance for this pool (percent). */
        public double rate = 0;
        /** Shown when the pool has no entries. */
        public String empty = "Nothing in this pool.";
        /**
         * The first entry's tier sets the group's title and rate colour.
         */
        public List<Entry> entries = new ArrayList<>();
    }

    public static class Entry {
        public String name = "";
        /** Icon id, resolved according to {@code iconKind}. */
        public String iconId = "";
        /** {@code item} | {@code pokemon} | {@code none}. */
        public String iconKind = "none";
        /** GRAND_PRIZE | RARE | COMMON. */
        public String tier = "COMMON";
        /** Chance a PULL lands on THIS item, as a percent. */
        public double perPull = 0;
        /** Share of the pool, as a percent. */
        public double share = 0;
        public boolean featured = false;
    }

    /** A short step of the "how the odds work" explainer. */
    public static class Rule {
        public String title = "";
        public String body = "";
        public Rule() {}
        public Rule(String title, String body) { this.title = title; this.body = body; }
    }
}
