/*
 * Mutable data holder read by QuestsScreen: season name and orb balance, reset times in seconds,
 * the daily and weekly entry lists, and per-period progress, requirement, orb payout and reward
 * state. Its field defaults make a new instance render as no rows with locked rewards.
 */
package com.sollaza.clientui.quests;

import java.util.ArrayList;
import java.util.List;

public class QuestsSnapshot {
    public String seasonName = "";
    public long orbBalance;
    public int dailyResetSeconds;
    public int weeklyResetSeconds;

    public List<Entry> daily = new ArrayList<>();
    public List<Entry> weekly = new ArrayList<>();

    public int dailyDone, dailyRequired, dailyOrbs;
    public String dailyState = "locked";   // locked | claimable | claimed
    public int weeklyDone, weeklyRequired, weeklyOrbs;
    public String weeklyState = "locked";

    public static class Entry {
        public String name = "";
        public String desc = "";
        public int progress;
        public int required = 1;
        public boolean done;
        public int xp;
        public String iconId = "minecraft:paper";
    }
}
