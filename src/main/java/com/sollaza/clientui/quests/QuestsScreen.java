/*
 * Draws a full-screen commissions menu from a QuestsSnapshot: a header with the orb balance, daily
 * and weekly tabs with reset countdowns, a scrollable quest list, and a reward card with a claim
 * button. layout() computes every rectangle, and the draw and click methods read those same
 * fields, so hit tests match what is drawn. The tab flag picks the data for both the list and the
 * reward card. Clicking claim only sends a request; the shown state changes only when applyUpdate
 * swaps in a new snapshot, which also restarts the countdown tick counter.
 */
package com.sollaza.clientui.quests;

import com.sollaza.clientui.render.OrbIcon;
import com.sollaza.clientui.render.QuestIcon;
import com.sollaza.clientui.ui.UiTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

public class QuestsScreen extends class_437 {

    /**
     * Replaced wholesale by applyUpdate; never null, since both the constructor and applyUpdate
     * refuse a null snapshot.
     */
    private QuestsSnapshot snap;

    private static final int GOLD = 0xFFFFD54A;
    private static final int GREEN = 0xFF66DD88;
    private static final int FRAME = 0xFF2B2F44;
    private static final int FROST = 0xFF7FE3FF;
    private static final int ORB = 0xFFC9A0FF;
    private static final int MUTED = 0xFF8892A8;

    /**
     * False shows daily data and true shows weekly, in both the list and the reward card; only tab
     * clicks toggle it, and they also reset scroll.
     */
    private boolean weeklyTab;

    /**
     * Screen-space rectangles written by layout() and shared by drawing and hit testing; the tab,
     * claim and close sizes are fixed, and only their positions depend on window size.
     */
    private int headerBot, footerTop;
    private int listX0, listTop, listX1, listBot;
    private int cardX, cardY, cardW, cardH;
    private int tabDailyX, tabWeeklyX, tabW = 134, tabY, tabH = 22;
    private int claimX, claimY, claimW, claimH = 24;
    private int closeX, closeY, closeW = 90, closeH = 24;

    private static final int ROW_H = 46;
    /**
     * Pixel offset of the list, kept in [0, maxScroll] by recomputeScroll and the wheel handler.
     */
    private int scroll;
    private int maxScroll;
    /**
     * Ticks since the current snapshot arrived; countdown subtracts age / 20 seconds from the
     * snapshot's reset times.
     */
    private int age;

    private String toast = "";
    /**
     * Ticks of toast left; set to 70 for a new toast and counted down in the tick hook.
     */
    private int toastTick;

    /**
     * Item stacks keyed by icon id, so each id is resolved through UiTheme once for this screen's
     * life.
     */
    private final Map<String, class_1799> iconCache = new HashMap<>();

    public QuestsScreen(QuestsSnapshot snap) {
        super(class_2561.method_43470("Commissions"));
        // A null snapshot becomes an empty one whose defaults render as no rows and locked
        // rewards.
        this.snap = snap == null ? new QuestsSnapshot() : snap;
    }

    @Override
    protected void method_25426() {
        // The init hook also runs on resize, so all positions follow the new width and height.
        layout();
    }

    /**
     * The list fills the space left of the right-aligned reward card, between the tabs and the
     * footer; e.g., at width 854 the card spans x 666..834 and the list spans x 20..650.
     */
    private void layout() {
        headerBot = 58;
        footerTop = this.field_22790 - 38;

        tabY = headerBot + 8;
        tabDailyX = 20;
        tabWeeklyX = tabDailyX + tabW + 6;

        cardW = 168;
        cardX = this.field_22789 - cardW - 20;
        cardY = tabY + tabH + 10;
        cardH = 150;

        listX0 = 20;
        listX1 = cardX - 16;
        listTop = tabY + tabH + 10;
        listBot = footerTop - 8;

        claimW = cardW - 24;
        claimX = cardX + 12;
        // Pins the claim button 12 px above the card bottom: cardY + 150 - 24 - 12 = cardY + 114.
        claimY = cardY + cardH - claimH - 12;

        closeX = this.field_22789 - closeW - 20;
        closeY = this.field_22790 - closeH - 8;

        // Re-clamps scroll, because a resize changes the visible height.
        recomputeScroll();
    }

    /**
     * The largest offset is content height minus visible height, never below zero; e.g., 10 rows
     * make 460 px, so in a 300 px list maxScroll is 160.
     */
    private void recomputeScroll() {
        int total = rows().size() * ROW_H;
        int visible = listBot - listTop;
        maxScroll = Math.max(0, total - visible);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    private List<QuestsSnapshot.Entry> rows() {
        List<QuestsSnapshot.Entry> l = weeklyTab ? snap.weekly : snap.daily;
        // A null list reads as empty, so callers can size and iterate it.
        return l == null ? new ArrayList<>() : l;
    }

    /**
     * A null snapshot keeps the current data but still re-clamps scroll and can show a toast;
     * resetting age restarts the countdowns from the new snapshot's reset seconds.
     */
    public void applyUpdate(QuestsSnapshot s, String toastText) {
        if (s != null) {
            this.snap = s;
            this.age = 0;
        }
        recomputeScroll();
        if (toastText != null && !toastText.isEmpty()) {
            this.toast = toastText;
            // About 3.5 seconds at 20 ticks per second.
            this.toastTick = 70;
        }
    }

    @Override
    public void method_25393() {
        age++;
        if (toastTick > 0) toastTick--;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // The full-screen gradient is drawn first, and later sections paint over it in call order;
        // the toast comes last so it sits on top.
        g.method_25296(0, 0, this.field_22789, this.field_22790, 0xF00A1622, 0xF6050A12);

        drawHeader(g);
        drawTabs(g, mouseX, mouseY);
        drawList(g, mouseX, mouseY);
        drawRewardCard(g, mouseX, mouseY);
        drawFooter(g, mouseX, mouseY);

        if (toastTick > 0 && !toast.isEmpty()) {
            // Fades only over the last 20 ticks: at toastTick 10, a is 0.5 and alpha is 127.
            float a = Math.min(1f, toastTick / 20f);
            int alpha = (int) (0xFF * a);
            g.method_27534(field_22793, class_2561.method_43470(toast).method_27692(class_124.field_1067),
                    this.field_22789 / 2, headerBot - 16, (alpha << 24) | 0x00FFE9C6);
        }
    }

    private void drawHeader(class_332 g) {
        g.method_25296(0, 0, this.field_22789, headerBot, 0xF0121A2A, 0xF00C1220);
        drawBorder(g, 0, 0, this.field_22789, headerBot, FRAME);
        // The header icon turns gold when either period's reward can be claimed.
        boolean anyClaim = "claimable".equals(stateOrLocked(snap.dailyState))
                || "claimable".equals(stateOrLocked(snap.weeklyState));
        QuestIcon.draw(g, 20, 13, 2, anyClaim ? GOLD : QuestIcon.INK);
        int titleX = 62;
        g.method_27535(field_22793, class_2561.method_43470("COMMISSIONS").method_27692(class_124.field_1067),
                titleX, 14, FROST);
        g.method_27535(field_22793, class_2561.method_43470(snap.seasonName == null ? "" : snap.seasonName),
                titleX, 30, MUTED);

        class_2561 bal = class_2561.method_43473().method_10852(OrbIcon.glyph())
                .method_10852(class_2561.method_43470(" " + snap.orbBalance).method_27692(class_124.field_1067));
        // Measures the balance so it can be right-aligned 20 px from the edge; the hint below is
        // aligned the same way.
        int bw = field_22793.method_27525(bal);
        g.method_27535(field_22793, bal, this.field_22789 - 20 - bw, 14, ORB);
        String hint = "Orbs are spent on /ascsummon";
        g.method_27535(field_22793, class_2561.method_43470(hint),
                this.field_22789 - 20 - field_22793.method_1727(hint), 30, MUTED);
    }

    private void drawTabs(class_332 g, int mx, int my) {
        drawTab(g, tabDailyX, "DAILY", !weeklyTab,
                countdown(snap.dailyResetSeconds), stateOrLocked(snap.dailyState), mx, my);
        drawTab(g, tabWeeklyX, "WEEKLY", weeklyTab,
                countdown(snap.weeklyResetSeconds), stateOrLocked(snap.weeklyState), mx, my);
    }

    private void drawTab(class_332 g, int x, String label, boolean active,
                         String resetIn, String state, int mx, int my) {
        boolean hover = over(mx, my, x, tabY, tabW, tabH);
        // An active tab's background wins over hover.
        int bg = active ? 0xFF1E2840 : (hover ? 0xFF161E30 : 0xFF101726);
        g.method_25294(x, tabY, x + tabW, tabY + tabH, bg);
        drawBorder(g, x, tabY, tabW, tabH, active ? FROST : FRAME);
        // Any state other than claimable or claimed, including "locked" from stateOrLocked(), gets
        // the dim mark.
        int mark = switch (state) {
            case "claimable" -> GOLD;
            case "claimed" -> GREEN;
            default -> QuestIcon.INK;
        };
        QuestIcon.draw(g, x + 7, tabY + 3, 1, mark);
        int textX = x + 7 + 16 + 6;
        g.method_27535(field_22793, class_2561.method_43470(label).method_27692(class_124.field_1067),
                textX, tabY + 7, active ? FROST : MUTED);
        // The countdown is right-aligned 8 px inside the tab, to the right of the label, which
        // starts 29 px in past the mark icon.
        String r = "\u00b7 " + resetIn;
        g.method_27535(field_22793, class_2561.method_43470(r),
                x + tabW - 8 - field_22793.method_1727(r), tabY + 7, MUTED);
    }

    private void drawList(class_332 g, int mx, int my) {
        List<QuestsSnapshot.Entry> entries = rows();
        g.method_25294(listX0, listTop, listX1, listBot, 0x40101726);
        drawBorder(g, listX0, listTop, listX1 - listX0, listBot - listTop, FRAME);

        // With no rows, this draws a placeholder and returns before the scissor is set, so there
        // is no clip to undo.
        if (entries.isEmpty()) {
            int cx = (listX0 + listX1) / 2;
            int cy = (listTop + listBot) / 2;
            QuestIcon.draw(g, cx - 16, cy - 32, 2, 0xFF4A3C2C);
            g.method_27534(field_22793, class_2561.method_43470("No commissions rolled for this period."),
                    cx, cy + 8, MUTED);
            return;
        }

        // Clips to inside the 1 px border so partly scrolled rows are cut off; the matching
        // disable follows the loop.
        g.method_44379(listX0 + 1, listTop + 1, listX1 - 1, listBot - 1);
        for (int i = 0; i < entries.size(); i++) {
            // Rows start 6 px below the top and shift up by scroll; a row lying wholly outside the
            // list is skipped.
            int y = listTop + 6 + i * ROW_H - scroll;
            if (y + ROW_H < listTop || y > listBot) continue;
            drawRow(g, entries.get(i), listX0 + 8, y, listX1 - listX0 - 16);
        }
        g.method_44380();

        if (maxScroll > 0) {
            int trackH = (listBot - listTop) - 8;
            // Knob length scales with how much content fits, and is at least 18 px; e.g., trackH
            // 292 and maxScroll 160 give 292*292/452 = 188 px, and knobY then moves over the
            // remaining 104 px as scroll goes from 0 to 160.
            int knob = Math.max(18, trackH * trackH / (trackH + maxScroll));
            int knobY = listTop + 4 + (trackH - knob) * scroll / maxScroll;
            g.method_25294(listX1 - 5, listTop + 4, listX1 - 2, listTop + 4 + trackH, 0x40FFFFFF);
            g.method_25294(listX1 - 5, knobY, listX1 - 2, knobY + knob, 0xAA7FE3FF);
        }
    }

    private void drawRow(class_332 g, QuestsSnapshot.Entry e, int x, int y, int w) {
        // Each box is ROW_H - 6 = 40 px tall, leaving a 6 px gap before the next row.
        g.method_25296(x, y, x + w, y + ROW_H - 6, 0xFF141C2C, 0xFF0D1420);
        drawBorder(g, x, y, w, ROW_H - 6, e.done ? GREEN : FRAME);
        g.method_51427(icon(e.iconId), x + 8, y + 10);

        int textX = x + 32;
        g.method_27535(field_22793, class_2561.method_43470(e.name).method_27692(class_124.field_1067),
                textX, y + 6, e.done ? GREEN : 0xFFFFFFFF);
        if (e.desc != null && !e.desc.isEmpty()) {
            // The description is cut with an ellipsis at w - 130 px so it stays clear of the
            // right-aligned progress and XP text.
            g.method_27535(field_22793, class_2561.method_43470(trim(e.desc, w - 130)),
                    textX, y + 18, MUTED);
        }

        int barX = textX, barY = y + 30, barW = w - (textX - x) - 76, barH = 5;
        // required is floored at 1 so the ratio never divides by zero; progress 3 of 4 fills 0.75
        // of the bar, and overshoot is clamped to a full bar.
        int req = Math.max(1, e.required);
        float p = e.done ? 1f : Math.min(1f, e.progress / (float) req);
        g.method_25294(barX, barY, barX + barW, barY + barH, 0xFF20263A);
        if (p > 0f) {
            g.method_25296(barX, barY, barX + (int) (barW * p), barY + barH,
                    e.done ? GREEN : 0xFF55E5FF,
                    e.done ? 0xFF3FAE63 : 0xFF5588FF);
        }
        drawBorder(g, barX, barY, barW, barH, FRAME);

        // The text is capped at req too, so 5 of 4 shows 4 / 4.
        String prog = e.done ? "\u2713 DONE" : (Math.min(e.progress, req) + " / " + req);
        g.method_27535(field_22793, class_2561.method_43470(prog).method_27692(class_124.field_1067),
                x + w - 8 - field_22793.method_1727(prog), y + 6, e.done ? GREEN : 0xFFFFFFFF);
        if (e.xp > 0) {
            String xp = "+" + e.xp + " XP";
            g.method_27535(field_22793, class_2561.method_43470(xp),
                    x + w - 8 - field_22793.method_1727(xp), y + 28, FROST);
        }
    }

    private void drawRewardCard(class_332 g, int mx, int my) {
        boolean weekly = weeklyTab;
        int done = weekly ? snap.weeklyDone : snap.dailyDone;
        int need = weekly ? snap.weeklyRequired : snap.dailyRequired;
        int orbs = weekly ? snap.weeklyOrbs : snap.dailyOrbs;
        String state = weekly ? stateOrLocked(snap.weeklyState) : stateOrLocked(snap.dailyState);
        boolean claimable = "claimable".equals(state);
        boolean claimed = "claimed".equals(state);

        // Gold when claimable, green when claimed, frame color otherwise; the card border and the
        // claim button both use it.
        int accent = claimable ? GOLD : (claimed ? GREEN : FRAME);
        // A translucent gold halo 3 px around the card marks a claimable reward.
        if (claimable) g.method_25294(cardX - 3, cardY - 3, cardX + cardW + 3, cardY + cardH + 3, 0x33FFD54A);
        g.method_25296(cardX, cardY, cardX + cardW, cardY + cardH, 0xFF172032, 0xFF0C1220);
        drawBorder(g, cardX, cardY, cardW, cardH, accent);

        g.method_27534(field_22793, class_2561.method_43470((weekly ? "WEEKLY" : "DAILY") + " REWARD")
                        .method_27692(class_124.field_1067),
                cardX + cardW / 2, cardY + 10, claimable ? GOLD : MUTED);

        class_2561 payout = class_2561.method_43473().method_10852(OrbIcon.glyph())
                .method_10852(class_2561.method_43470(" \u00d7" + orbs).method_27692(class_124.field_1067));
        int pw = field_22793.method_27525(payout);
        g.method_51448().method_22903();
        // Drawn at 2x scale, the payout is twice pw wide, so starting pw left of center centers
        // it; the push and pop keep the scale off later draws.
        g.method_51448().method_46416(cardX + cardW / 2f - pw, cardY + 30, 0);
        g.method_51448().method_22905(2f, 2f, 1f);
        g.method_27535(field_22793, payout, 0, 0, ORB);
        g.method_51448().method_22909();

        // The weekly text names no count, so weeklyRequired shows only in the pips and the
        // counter.
        String requirement = weekly
                ? "Finish every weekly commission"
                : "Finish " + need + " daily commissions";
        drawWrapped(g, requirement, cardX + 12, cardY + 62, cardW - 24, MUTED);

        int pips = Math.max(0, need);
        // Pips appear only for 1 to 10 required; each takes 10 px with a 6 px square, and the
        // first done pips are lit.
        if (pips > 0 && pips <= 10) {
            int pipW = 10;
            int totalW = pips * pipW;
            int px0 = cardX + (cardW - totalW) / 2;
            int py = cardY + 92;
            for (int i = 0; i < pips; i++) {
                boolean filled = i < done;
                g.method_25294(px0 + i * pipW + 2, py, px0 + i * pipW + 8, py + 6,
                        filled ? (claimed ? GREEN : GOLD) : 0xFF2A3145);
            }
        }

        // E.g., done 5 and need 3 shows 3 / 3 in green; green also needs need > 0.
        String counter = Math.min(done, Math.max(need, 1)) + " / " + Math.max(need, 0);
        g.method_27534(field_22793, class_2561.method_43470(counter).method_27692(class_124.field_1067),
                cardX + cardW / 2, cardY + 104,
                done >= need && need > 0 ? GREEN : 0xFFFFFFFF);

        boolean hover = over(mx, my, claimX, claimY, claimW, claimH);
        // Claimed wins over claimable; hover brightens only a claimable button.
        int btnBg = claimed ? 0xFF16301F
                : (claimable ? (hover ? 0xFF4A3A10 : 0xFF33280C) : 0xFF161C2A);
        g.method_25294(claimX, claimY, claimX + claimW, claimY + claimH, btnBg);
        drawBorder(g, claimX, claimY, claimW, claimH, accent);
        String label = claimed ? "CLAIMED" : (claimable ? "\u2726 CLAIM \u2726" : "LOCKED");
        g.method_27534(field_22793, class_2561.method_43470(label).method_27692(class_124.field_1067),
                claimX + claimW / 2, claimY + 8,
                claimed ? GREEN : (claimable ? GOLD : MUTED));
    }

    private void drawFooter(class_332 g, int mx, int my) {
        g.method_25294(0, footerTop, this.field_22789, this.field_22790, 0xF00C1220);
        drawBorder(g, 0, footerTop, this.field_22789, this.field_22790 - footerTop, FRAME);
        // Counts seven daily rewards plus one weekly; e.g., 3 daily and 10 weekly orbs give 31.
        String note = "Full clear: " + (snap.dailyOrbs * 7 + snap.weeklyOrbs)
                + " Orbs per week (" + snap.dailyOrbs + "/day + " + snap.weeklyOrbs + " weekly)";
        g.method_27535(field_22793, class_2561.method_43470(note), 20, footerTop + 14, MUTED);

        boolean hover = over(mx, my, closeX, closeY, closeW, closeH);
        g.method_25294(closeX, closeY, closeX + closeW, closeY + closeH,
                hover ? 0xFF25304A : 0xFF161C2A);
        drawBorder(g, closeX, closeY, closeW, closeH, FRAME);
        g.method_27534(field_22793, class_2561.method_43470("Close"),
                closeX + closeW / 2, closeY + 8, 0xFFDDE3F0);
    }

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Hit tests use the drawn rectangles; a click inside a tab, claim or close area is
        // consumed even when it changes nothing.
        int x = (int) mx, y = (int) my;
        if (over(x, y, tabDailyX, tabY, tabW, tabH)) {
            if (weeklyTab) {
                weeklyTab = false;
                // Scroll resets because the other list has its own length; recomputeScroll then
                // clamps against that list.
                scroll = 0;
                recomputeScroll();
                click();
            }
            return true;
        }
        if (over(x, y, tabWeeklyX, tabY, tabW, tabH)) {
            if (!weeklyTab) {
                weeklyTab = true;
                scroll = 0;
                recomputeScroll();
                click();
            }
            return true;
        }
        if (over(x, y, claimX, claimY, claimW, claimH)) {
            // Reads the state at click time, so a locked or claimed reward sends nothing.
            String state = weeklyTab ? stateOrLocked(snap.weeklyState) : stateOrLocked(snap.dailyState);
            if ("claimable".equals(state)) {
                // Sends only the scope; nothing changes locally, so the button keeps showing
                // claimable until applyUpdate brings a new snapshot.
                ClientPlayNetworking.send(new RequestCommissionPayload(weeklyTab ? "weekly" : "daily"));
                click();
            }
            return true;
        }
        if (over(x, y, closeX, closeY, closeW, closeH)) {
            this.method_25419();
            return true;
        }
        return super.method_25402(mx, my, btn);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (mx >= listX0 && mx <= listX1 && my >= listTop && my <= listBot) {
            // Each wheel step moves 18 px, and a positive v scrolls toward the top; the result is
            // clamped to [0, maxScroll].
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 18)));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    private String countdown(int baseSeconds) {
        // age / 20 turns ticks into elapsed seconds; e.g., 90061 s gives 1d 1h, 3725 s gives 1h
        // 2m, and anything under a minute gives 0m.
        int remaining = Math.max(0, baseSeconds - (age / 20));
        int d = remaining / 86400;
        int h = (remaining % 86400) / 3600;
        int m = (remaining % 3600) / 60;
        if (d > 0) return d + "d " + h + "h";
        if (h > 0) return h + "h " + m + "m";
        return m + "m";
    }

    private void click() {
        // The client field can be null, and then the sound is skipped.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }

    private String trim(String s, int maxWidth) {
        if (field_22793.method_1727(s) <= maxWidth) return s;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Adds characters while the prefix plus ellipsis still fits, re-measuring the whole
            // prefix each step; if no character fits, only the ellipsis is returned.
            if (field_22793.method_1727(b.toString() + c + "\u2026") > maxWidth) break;
            b.append(c);
        }
        return b + "\u2026";
    }

    private void drawWrapped(class_332 g, String s, int x, int y, int w, int col) {
        int line = 0;
        StringBuilder cur = new StringBuilder();
        for (String word : s.split(" ")) {
            String probe = cur.isEmpty() ? word : (cur + " " + word);
            // Breaks before a word that would overflow, but a word wider than w still gets a line
            // to itself; lines are 10 px apart.
            if (field_22793.method_1727(probe) > w && !cur.isEmpty()) {
                g.method_27535(field_22793, class_2561.method_43470(cur.toString()), x, y + line * 10, col);
                line++;
                cur = new StringBuilder(word);
            } else {
                cur = new StringBuilder(probe);
            }
        }
        if (!cur.isEmpty()) {
            g.method_27535(field_22793, class_2561.method_43470(cur.toString()), x, y + line * 10, col);
        }
    }

    private class_1799 icon(String id) {
        // A null id shares the paper key; an id that resolves to an empty stack caches a fixed
        // fallback stack, so it is not looked up again.
        return iconCache.computeIfAbsent(id == null ? "minecraft:paper" : id, ic -> {
            class_1799 s = UiTheme.itemOrEmpty(ic, 1);
            return s.method_7960() ? new class_1799(class_1802.field_8407) : s;
        });
    }

    private static String stateOrLocked(String s) {
        // Maps null to locked, so the switches and equals checks never see null.
        return s == null ? "locked" : s;
    }

    private static boolean over(int x, int y, int ax, int ay, int aw, int ah) {
        // Bounds are inclusive, so a point on the right or bottom edge still counts as inside.
        return x >= ax && x <= ax + aw && y >= ay && y <= ay + ah;
    }

    private static void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        // Four 1 px fills inside the rectangle: top, bottom, left, right.
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
