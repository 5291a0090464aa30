package com.sollaza.clientui.battlepass;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side battle pass state: one column per track level showing both the
 * free and premium reward at that level.
 */
public class BattlePassSnapshot {
    public String seasonName = "";
    public int level = 0;
    public int xp = 0;
    /**
     * Defaults to 1, not 0, so the XP bar ratio in the header has a valid divisor.
     */
    public int xpPerLevel = 1;
    /**
     * The header compares level against this to show MAX and a full bar.
     */
    public int maxLevel = 100;
    public boolean premium = false;
    public int weeklyEarned = 0;
    public int weeklyCap = 0;
    public int prestigeLevel = 0;
    public long orbBalance = 0;
    public long essenceBalance = 0;
    public int availableSpins = 0;
    public List<Tier> tiers = new ArrayList<>();

    /** One column on the 2-row track. Free is the top row, premium the bottom. */
    public static class Tier {
        public int level;
        /**
         * Flags the column whose level label is drawn gold.
         */
        public boolean current;
        /** Free-track reward at this level; null if the track has none here. */
        public RewardView free;
        /** Premium-track reward at this level; null if none here. */
        public RewardView prem;
    }

    public static class RewardView {
        /**
         * Text for the first tooltip line; an empty string gives a blank title.
         */
        public String name = "";
        /** "item" | "pokemon" */
        public String iconKind = "item";
        public String iconId = "minecraft:paper";
        public int iconCount = 1;
        public boolean claimed;
        /** Unlocked by level/track and not yet claimed — click to claim. */
        public boolean claimable;
        /** Level not reached yet. */
        public boolean locked;
        /** Free player reaching a premium reward. */
        public boolean premiumLocked;
    }
}
