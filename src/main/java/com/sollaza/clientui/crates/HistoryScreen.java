/*
 * Shows a server-sent pull history as a paged list inside a centered panel, with two tabs that
 * switch between the snapshot's own banner and every entry. Init computes the panel layout and
 * rowsPerPage, creates the buttons, then calls rebuildView. That method filters the snapshot into
 * the view list and clamps page; applySnapshot and tab switches rerun it after resetting page to
 * zero. Each render frame draws the stats strip for the current scope, the rows of the current
 * page and the footer, and updates the pager buttons. Closing returns to the parent banner screen.
 */
package com.sollaza.clientui.crates;

import com.sollaza.clientui.render.CobblemonRender;
import com.sollaza.clientui.ui.UiTheme;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Pull history with two scopes: "This Banner" (the parent banner's own
 * entries + its stats strip and pity bar) and "All Banners" (lifetime
 * aggregate).
 */
public class HistoryScreen extends class_437 {
    private static final int GOLD = 0xFFFFD54A;
    private static final int PURPLE = 0xFFC77DFF;
    private static final int BLUE = 0xFF7FB2FF;

    private static final int ROW_H = 24;
    /**
     * HEADER_H reserves room above the list for the title, the tabs at +26, the stats strip at +48
     * and the pity bar with its label below it; FOOTER_H holds the pager row under listBot.
     */
    private static final int HEADER_H = 96;
    private static final int FOOTER_H = 28;

    /**
     * Timestamps are rendered in the machine's default time zone, and the month abbreviation
     * follows the default locale.
     */
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("MMM d, HH:mm").withZone(ZoneId.systemDefault());

    private final BannerScreen parent;
    private HistorySnapshot snap;
    private boolean allTab = false; // false = this banner, true = all banners

    /**
     * Zero-based page index into view, kept within 0..maxPage() by rebuildView, the pager
     * callbacks and scrolling.
     */
    private int page = 0;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int listTop;
    private int listBot;
    private int rowsPerPage;

    /**
     * Entries of the active tab, in the snapshot's order; rows and page counts are derived only
     * from this list.
     */
    private final List<HistorySnapshot.Entry> view = new ArrayList<>();
    /**
     * Keyed by "kind|id"; only ever added to, so icons survive snapshot swaps for the life of this
     * screen.
     */
    private final Map<String, class_1799> iconCache = new HashMap<>();

    private ChromeButton backBtn;
    private ChromeButton tabBanner;
    private ChromeButton tabAll;
    private ChromeButton prevBtn;
    private ChromeButton nextBtn;

    public HistoryScreen(BannerScreen parent, HistorySnapshot snap) {
        super(class_2561.method_43470("Wish History"));
        this.parent = parent;
        this.snap = snap;
    }

    /** Replaces the shown feed with a fresh one. */
    public void applySnapshot(HistorySnapshot incoming) {
        // A null snapshot is ignored, and the current feed stays on screen.
        if (incoming == null) {
            return;
        }
        this.snap = incoming;
        this.page = 0;
        rebuildView();
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 540x400 with at least a 20px margin on each side, then centered.
        panelW = Math.min(field_22789 - 40, 540);
        panelH = Math.min(field_22790 - 40, 400);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        listTop = panelY + HEADER_H;
        listBot = panelY + panelH - FOOTER_H;
        // With panelH 400, the list spans 400 - 96 - 28 = 276px, so 276 / 24 = 11 rows; the floor
        // of 1 keeps paging from dividing by zero on tiny windows.
        rowsPerPage = Math.max(1, (listBot - listTop) / ROW_H);

        method_37067();
        int tabW = 96;
        int tabH = 16;
        // The selected suppliers read allTab on every frame, so the highlight follows selectTab
        // without rebuilding the buttons.
        tabBanner = new ChromeButton(panelX + 10, panelY + 26, tabW, tabH, "This Banner",
                () -> !allTab, b -> { selectTab(false); });
        tabAll = new ChromeButton(panelX + 10 + tabW + 6, panelY + 26, tabW, tabH, "All Banners",
                () -> allTab, b -> { selectTab(true); });
        backBtn = new ChromeButton(panelX + panelW - 62, panelY + 8, 52, 16, "\u2190 Back",
                () -> false, b -> { playClick(); method_25419(); });
        // The pager callbacks bound page themselves, because a click can land before render
        // refreshes the active flags.
        prevBtn = new ChromeButton(panelX + 10, listBot + 6, 40, 16, "\u25C0", () -> false,
                b -> { playClick(); if (page > 0) page--; });
        nextBtn = new ChromeButton(panelX + 56, listBot + 6, 40, 16, "\u25B6", () -> false,
                b -> { playClick(); if (page < maxPage()) page++; });
        method_37063(tabBanner);
        method_37063(tabAll);
        method_37063(backBtn);
        method_37063(prevBtn);
        method_37063(nextBtn);

        // Runs last because maxPage depends on the rowsPerPage just computed, so a resize
        // re-clamps page to the new page count.
        rebuildView();
    }

    private void selectTab(boolean all) {
        playClick();
        this.allTab = all;
        this.page = 0;
        rebuildView();
    }

    /**
     * Rebuilds view from scratch: every entry on the All tab, otherwise those whose banner matches
     * the snapshot's bannerName ignoring case. With no snapshot the view stays empty, which
     * drawRows shows as loading.
     */
    private void rebuildView() {
        view.clear();
        if (snap == null) {
            return;
        }
        for (HistorySnapshot.Entry e : snap.entries) {
            if (allTab || snap.bannerName.equalsIgnoreCase(e.banner)) {
                view.add(e);
            }
        }
        if (page > maxPage()) {
            page = maxPage();
        }
    }

    private int maxPage() {
        // Java integer division gives, for 23 entries at 11 per page, (23 - 1) / 11 = 2, meaning
        // pages 0 to 2; an empty view gives -1 / 11 = 0.
        return Math.max(0, (view.size() - 1) / Math.max(1, rowsPerPage));
    }

    private HistorySnapshot.Stats stats() {
        if (snap == null) {
            // Without a snapshot a fresh all-zero Stats is returned, so drawStats shows 0 pulls
            // instead of failing.
            return new HistorySnapshot.Stats();
        }
        return allTab ? snap.lifetime : snap.banner;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25296(0, 0, field_22789, field_22790, 0xE6070912, 0xF2030408);
        ctx.method_25296(panelX, panelY, panelX + panelW, panelY + panelH, 0xF2121420, 0xF20B0D16);
        drawBorder(ctx, panelX, panelY, panelW, panelH, 0xFF2B2F44);

        ctx.method_27535(field_22793, class_2561.method_43470("Wish History").method_27692(class_124.field_1067),
                panelX + 10, panelY + 10, 0xFFFFE7A8);
        // The banner name sits just right of the bold title, offset by the title's measured width
        // plus 8px.
        if (snap != null && !snap.bannerName.isEmpty()) {
            ctx.method_27535(field_22793, class_2561.method_43470(snap.bannerName),
                    panelX + 10 + field_22793.method_1727("Wish History") + 8, panelY + 10,
                    0xFF8FA3C8);
        }

        drawStats(ctx);
        drawRows(ctx, mouseX, mouseY);

        // Footer: page indicator.
        if (!view.isEmpty()) {
            // Shown one-based, e.g. page index 0 of maxPage 2 reads as "Page 1 / 3".
            class_2561 pageInfo = class_2561.method_43470("Page " + (page + 1) + " / " + (maxPage() + 1)
                    + "   \u00B7   " + view.size() + " pulls");
            ctx.method_27535(field_22793, pageInfo, panelX + 102, listBot + 10, 0xFF8FA3C8);
        }
        // Refreshed every frame because page and view also change outside button presses, through
        // scrolling and applySnapshot.
        prevBtn.field_22763 = page > 0;
        nextBtn.field_22763 = page < maxPage();
        prevBtn.field_22764 = nextBtn.field_22764 = !view.isEmpty();

        // Only children that are class_339 widgets are drawn, on top of the panel painted above.
        for (class_364 e : this.method_25396()) {
            if (e instanceof class_339 w) {
                w.method_25394(ctx, mouseX, mouseY, delta);
            }
        }
    }

    private void drawStats(class_332 ctx) {
        HistorySnapshot.Stats s = stats();
        int y = panelY + 48;
        int x = panelX + 10;
        int right = panelX + panelW - 10;
        // The strip is laid out left to right, each piece advancing x by its measured width plus
        // 12px.
        String head = s.total + " pulls";
        ctx.method_27535(field_22793, class_2561.method_43470(head), x, y, 0xFFE6ECF7);
        x += field_22793.method_1727(head) + 12;
        String g = "\u26055 " + s.five;
        ctx.method_27535(field_22793, class_2561.method_43470(g), x, y, GOLD);
        x += field_22793.method_1727(g) + 12;
        String pu = "\u26054 " + s.four;
        ctx.method_27535(field_22793, class_2561.method_43470(pu), x, y, PURPLE);
        x += field_22793.method_1727(pu) + 12;
        // Average pity and the 50/50 record appear only once at least one 5-star exists; the
        // record is right-aligned against the panel edge.
        if (s.five > 0) {
            String avg = "avg " + String.format("%.1f", s.avgFivePity);
            ctx.method_27535(field_22793, class_2561.method_43470(avg), x, y, 0xFF9FE6FF);
            String rec = s.wins5050 + "W / " + s.losses5050 + "L";
            ctx.method_27535(field_22793, class_2561.method_43470(rec),
                    right - field_22793.method_1727(rec), y, 0xFF9AD8A0);
        }

        // Pity bar only for a specific banner's scope.
        int by = y + 14;
        int bw = panelW - 20;
        // The pity bar is drawn only in the single-banner scope with a named banner; otherwise a
        // caption takes its place.
        if (snap == null || allTab || snap.bannerName.isEmpty()) {
            ctx.method_27535(field_22793,
                    class_2561.method_43470("Every banner you've ever pulled, newest first."),
                    panelX + 10, by + 4, 0xFF6E7A94);
        } else {
            // max is floored at 1 to avoid dividing by zero, and the fill ratio is capped at 1:
            // pitySince 100 of hardPity 250 fills 40% of bw.
            int max = Math.max(1, snap.hardPity);
            float p = Math.min(1f, snap.pitySince / (float) max);
            ctx.method_25294(panelX + 10, by, panelX + 10 + bw, by + 6, 0xFF1B1E2C);
            int fillW = (int) (bw * p);
            // The fill turns red-orange once pitySince reaches softPity; the soft marker sits at
            // softPity / max of the width, 205 / 250 = 82% by default.
            int barColor = snap.pitySince >= snap.softPity ? 0xFFFF7A5A : GOLD;
            if (fillW > 0) {
                ctx.method_25294(panelX + 10, by, panelX + 10 + fillW, by + 6, barColor);
            }
            int softX = panelX + 10 + (int) (bw * Math.min(1f, snap.softPity / (float) max));
            ctx.method_25294(softX, by - 2, softX + 1, by + 8, 0xFFFF5555);
            drawBorder(ctx, panelX + 10, by, bw, 6, 0xFF2B2F44);

            String label = "Pity " + snap.pitySince + " / " + max + (snap.guaranteed ? "   \u2726 Next 5\u2605 guaranteed featured" : "");
            ctx.method_27535(field_22793, class_2561.method_43470(label),
                    panelX + 10, by + 10, snap.guaranteed ? 0xFFFF6BD6 : 0xFFB9C4FF);
        }

        // One-pixel divider just above the first row.
        ctx.method_25294(panelX + 8, listTop - 4, panelX + panelW - 8, listTop - 3, 0xFF2B2F44);
    }

    private void drawRows(class_332 ctx, int mouseX, int mouseY) {
        if (view.isEmpty()) {
            // An empty view reads as loading only when no snapshot exists yet.
            String empty = snap == null ? "Loading\u2026" : "No pulls recorded yet.";
            ctx.method_27534(field_22793, class_2561.method_43470(empty),
                    panelX + panelW / 2, listTop + 24, 0xFF6E7A94);
            return;
        }
        // The page slice for page 1 at 11 rows covers view indexes 11 to 21, cut short by
        // view.size() on the last page.
        int start = page * rowsPerPage;
        int end = Math.min(view.size(), start + rowsPerPage);
        for (int i = start; i < end; i++) {
            HistorySnapshot.Entry e = view.get(i);
            int y = listTop + (i - start) * ROW_H;
            int color = tierColor(e.tier);
            int stars = tierStars(e.tier);

            boolean hovered = mouseX >= panelX + 8 && mouseX <= panelX + panelW - 8
                    && mouseY >= y && mouseY < y + ROW_H;
            // Zebra + accent tint for 4/5-star rows, highlight on hover.
            int bg = (i % 2 == 0) ? 0x0AFFFFFF : 0x00000000;
            // Later assignments win: a tier tint replaces the zebra stripe, and hover replaces
            // both.
            if (stars == 5) {
                bg = 0x33FFD54A;
            } else if (stars == 4) {
                bg = 0x22C77DFF;
            }
            if (hovered) {
                bg = 0x33FFFFFF;
            }
            // A fully transparent background, used for odd rows, skips the fill call.
            if (bg != 0) {
                ctx.method_25294(panelX + 8, y, panelX + panelW - 8, y + ROW_H - 2, bg);
            }
            // Accent bar on the left for notable rows.
            if (stars >= 4) {
                ctx.method_25294(panelX + 8, y, panelX + 10, y + ROW_H - 2, color);
            }

            class_1799 icon = icon(e);
            int ix = panelX + 14;
            if (icon != null && !icon.method_7960()) {
                // Push and pop confine the translation to this icon, so later draws are
                // unaffected.
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(ix, y + 3, 0f);
                ctx.method_51448().method_22905(1f, 1f, 1f);
                ctx.method_51427(icon, 0, 0);
                ctx.method_51448().method_22909();
            }

            int nameX = ix + 20;
            int rightEdge = panelX + panelW - 14;
            String time = STAMP.format(Instant.ofEpochMilli(e.time));
            int timeW = field_22793.method_1727(time);

            // Right side content: pity/5050 badge before the timestamp.
            String badge = "";
            // Only 5-star rows get a badge: their pity, then a 50/50 win or loss mark, or a pity
            // star when the pull was not a 50/50.
            if (stars == 5) {
                badge = "pity " + e.pity;
                if (e.was5050) {
                    badge += e.won5050 ? "  \u2714 50/50" : "  \u2716 50/50";
                } else if (e.wasPity) {
                    badge += "  \u2726";
                }
            }
            int badgeW = badge.isEmpty() ? 0 : field_22793.method_1727(badge) + 10;
            // The width left for the label between its start and the badge and time on the right;
            // trim shortens the label with an ellipsis when it overflows.
            int nameMax = rightEdge - timeW - 10 - badgeW - nameX;
            String label = "\u2605".repeat(stars) + " " + e.name;
            if (allTab) {
                label += "  \u00B7  " + e.banner;
            }
            String shown = trim(label, nameMax);
            ctx.method_27535(field_22793, class_2561.method_43470(shown), nameX, y + 7, color);

            if (!badge.isEmpty()) {
                // Green or red for a won or lost 50/50; other badges use the default blue-grey.
                int bcol = e.was5050 ? (e.won5050 ? 0xFF55FF7A : 0xFFFF5555) : 0xFFB9C4FF;
                ctx.method_27535(field_22793, class_2561.method_43470(badge),
                        rightEdge - timeW - 10 - field_22793.method_1727(badge), y + 7, bcol);
            }
            ctx.method_27535(field_22793, class_2561.method_43470(time), rightEdge - timeW, y + 7, 0xFF6E7A94);
        }
    }

    private class_1799 icon(HistorySnapshot.Entry e) {
        // Entries without a usable kind or id draw no icon.
        if (e.iconKind == null || "none".equals(e.iconKind) || e.iconId == null || e.iconId.isEmpty()) {
            return null;
        }
        String key = e.iconKind + "|" + e.iconId;
        // Results are cached even when empty, so a failed lookup is not retried; a pokemon icon
        // without Cobblemon loaded, an unknown kind or any Throwable all yield the empty stack.
        return iconCache.computeIfAbsent(key, k -> {
            try {
                if ("pokemon".equals(e.iconKind)
                        && CobblemonRender.isCobblemonLoaded()) {
                    class_1799 st = CobblemonRender.createPokemonItem(e.iconId);
                    return st != null && !st.method_7960() ? st : class_1799.field_8037;
                }
                if ("item".equals(e.iconKind)) {
                    return UiTheme.itemOrEmpty(e.iconId, 1);
                }
            } catch (Throwable ignored) {
                // fall through to empty
            }
            return class_1799.field_8037;
        });
    }

    /**
     * Drops one character at a time until the text plus an ellipsis fits, always keeping at least
     * one character even if it still overflows; a non-positive width gives "".
     */
    private String trim(String s, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        if (field_22793.method_1727(s) <= maxWidth) {
            return s;
        }
        while (s.length() > 1 && field_22793.method_1727(s + "\u2026") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "\u2026";
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        // Scrolling up moves back a page and down moves forward, bounded by 0 and maxPage(); the
        // event is consumed either way.
        if (vAmount > 0 && page > 0) {
            page--;
        } else if (vAmount < 0 && page < maxPage()) {
            page++;
        }
        return true;
    }

    @Override
    public void method_25419() {
        // Returns to the parent banner screen when both a client and a parent exist; otherwise the
        // default close runs.
        if (this.field_22787 != null && parent != null) {
            this.field_22787.method_1507(parent);
        } else {
            super.method_25419();
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Draws a 1px outline inside the given box, one rectangle per edge.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private void playClick() {
        // The click sound is skipped when the screen has no client.
        if (this.field_22787 == null) {
            return;
        }
        this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    private static int tierColor(String tier) {
        // Any tier other than GRAND_PRIZE or RARE renders as blue with 3 stars.
        return switch (tier) {
            case "GRAND_PRIZE" -> GOLD;
            case "RARE" -> PURPLE;
            default -> BLUE;
        };
    }

    private static int tierStars(String tier) {
        return switch (tier) {
            case "GRAND_PRIZE" -> 5;
            case "RARE" -> 4;
            default -> 3;
        };
    }

    /** Gradient button with an optional selected state (Back, tabs, pager). */
    private class ChromeButton extends class_4185 {
        /**
         * Read on every draw; a null supplier or a null result counts as unselected.
         */
        private final Supplier<Boolean> selected;

        ChromeButton(int x, int y, int w, int h, String label, Supplier<Boolean> selected, class_4185.class_4241 onPress) {
            super(x, y, w, h, class_2561.method_43470(label), onPress, class_4185.field_40754);
            this.selected = selected;
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            boolean sel = selected != null && Boolean.TRUE.equals(selected.get());
            boolean hover = this.method_49606() && this.field_22763;
            // Disabled greys take priority over the selected colors, which take priority over
            // hover.
            int top = !this.field_22763 ? 0xFF262626 : (sel ? 0xFF3A6DF0 : (hover ? 0xFF2A4FB0 : 0xFF1B2038));
            int bot = !this.field_22763 ? 0xFF1E1E1E : (sel ? 0xFF2A4FB0 : (hover ? 0xFF16307A : 0xFF12162A));
            ctx.method_25296(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758,
                    this.method_46427() + this.field_22759, top, bot);
            HistoryScreen.this.drawBorder(ctx, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759,
                    !this.field_22763 ? 0xFF444444 : (sel ? 0xFF9FC0FF : 0xFF2B2F44));
            // The label is centered horizontally and vertically, assuming text 8px tall.
            ctx.method_27534(HistoryScreen.this.field_22793, this.method_25369(),
                    this.method_46426() + this.field_22758 / 2, this.method_46427() + (this.field_22759 - 8) / 2,
                    this.field_22763 ? 0xFFFFFFFF : 0xFF888888);
        }
    }
}
