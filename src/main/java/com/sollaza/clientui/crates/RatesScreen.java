/*
 * Draws a read-only odds panel from a RatesSnapshot: a headline strip with the rates and a pity
 * bar, a row of tabs, a title band for the active tab, and a paged list below it. There is one tab
 * per drop group plus a fixed Rules tab. The init hook computes the layout bounds, and every draw
 * and paging helper reuses them, so init must run before rendering. activeTab and page are the
 * shared navigation state: tab buttons, page buttons and the scroll wheel all change them, and
 * maxPage() works out the page limit from whichever list the active tab shows. applySnapshot
 * resets that state and rebuilds the widgets.
 */
package com.sollaza.clientui.crates;

import com.sollaza.clientui.render.CobblemonRender;
import com.sollaza.clientui.ui.UiTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import net.minecraft.class_5481;

/**
 * “Rate Details” overlay.
 * <p>
 * The odds are never hard-coded here. This screen only draws the {@link RatesSnapshot}
 * it was given: a headline strip (rates + the pity tracker), one tab per drop group that
 * carries the rate printed on it, the paged pool, and the rules.
 */
public class RatesScreen extends class_437 {

    // ── Palette ──
    private static final int GOLD = 0xFFFFD54A;
    /**
     * PURPLE and BLUE double as the 4★ and 3★ tier colours through tierColor, while GOLD marks 5★.
     */
    private static final int PURPLE = 0xFFC77DFF;
    private static final int BLUE = 0xFF7FB2FF;
    /**
     * DIM is used for placeholders and secondary text such as the share line; SUB is used for the
     * page indicator, the snapshot title and empty-pool band colour.
     */
    private static final int DIM = 0xFF6E7A94;
    private static final int TEXT = 0xFFE6ECF7;
    private static final int SUB = 0xFF8FA3C8;

    /**
     * Pool rows are 26px tall; rowsPerPage is the list height divided by this, floored, and at
     * least 1.
     */
    private static final int ROW_H = 26;
    /**
     * Rule lines use their own 11px pitch, so the Rules tab fits more lines per page than a pool
     * tab fits rows.
     */
    private static final int RULE_LINE_H = 11;
    /** Height of the headline strip: rates + the tracker bar. */
    private static final int HEADER_H = 96;
    /** Group title band sitting between the tabs and the pool. */
    private static final int GROUP_H = 24;
    /** Page controls live below the pool. */
    private static final int FOOTER_H = 28;

    /** Synthetic tab id for the "how it works" pages, which are not a drop group. */
    private static final String RULES_TAB = "__rules__";

    /**
     * Screen to return to on close; when null, the screen closes normally and the back button
     * reads Close.
     */
    private final BannerScreen parent;
    /** Replaced wholesale by {@link #applySnapshot}. */
    private RatesSnapshot snap;

    /**
     * Empty means no tab chosen yet, and init replaces it with defaultTab(); otherwise it holds a
     * group id or RULES_TAB.
     */
    private String activeTab = "";
    /**
     * Zero-based page within the active tab; reset on a tab switch or snapshot swap, and clamped
     * in init.
     */
    private int page = 0;

    /**
     * Panel geometry, recomputed on every init including resizes; all drawing is placed relative
     * to these.
     */
    private int panelX, panelY, panelW, panelH;
    private int listTop, listBot, rowsPerPage;
    /**
     * Keyed by "kind|id"; ids that fall through to the empty stack are cached too, so a failed
     * lookup is not retried on later frames.
     */
    private final Map<String, class_1799> iconCache = new HashMap<>();
    /**
     * Wrapped rule text, rebuilt in init because the wrapping depends on the panel width.
     */
    private final List<RuleLine> ruleLines = new ArrayList<>();
    /**
     * Kept as fields so render can update the page buttons' enabled and visible flags every frame.
     */
    private ChromeButton backBtn;
    private ChromeButton prevBtn;
    private ChromeButton nextBtn;

    /**
     * snap may be null; the headline, pool and rules views then show "Loading…" until
     * applySnapshot supplies data.
     */
    public RatesScreen(BannerScreen parent, RatesSnapshot snap) {
        super(class_2561.method_43470("Rate Details"));
        this.parent = parent;
        this.snap = snap;
    }

    /** Swaps in a new snapshot and rebuilds the widgets if the screen is open. */
    public void applySnapshot(RatesSnapshot incoming) {
        // A null snapshot is ignored, so the current data stays on screen.
        if (incoming == null) return;
        this.snap = incoming;
        // Tab and page reset because the old tab id may not exist in the new snapshot; init then
        // picks the default tab again.
        this.activeTab = "";
        this.page = 0;
        // Widgets are rebuilt only when a client is attached; otherwise the next init reads the
        // new snapshot.
        if (field_22787 != null) method_41843();
    }

    @Override
    protected void method_25426() {
        // The panel keeps a 20px margin on each side, is capped at 560×400 and is centred. For
        // example, a 480-wide screen gives panelW 440 and panelX 20.
        panelW = Math.min(field_22789 - 40, 560);
        panelH = Math.min(field_22790 - 40, 400);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;

        // The list sits below the header (96) and the group band (24) and above the footer (28).
        // With panelH 400, the list spans panelY+120 to panelY+372, so 252 / 26 gives 9 rows per
        // page.
        listTop = panelY + HEADER_H + GROUP_H;
        listBot = panelY + panelH - FOOTER_H;
        rowsPerPage = Math.max(1, (listBot - listTop) / ROW_H);

        if (activeTab.isEmpty()) activeTab = defaultTab();

        // Clears the old widgets so that re-init (on resize or applySnapshot) does not stack
        // duplicate buttons.
        method_37067();

        List<String> tabIds = tabIds();
        List<String> tabLabels = tabLabels();
        // Tabs split the panel width minus 20px padding and 4px gaps, clamped to 40–104px. For
        // example, panelW 440 with 3 tabs gives (420 - 8) / 3 = 137, clamped to 104.
        int tabW = Math.max(40, Math.min(104, (panelW - 20 - 4 * Math.max(0, tabIds.size() - 1))
                / Math.max(1, tabIds.size())));
        for (int i = 0; i < tabIds.size(); i++) {
            // Copied into a final local so each lambda captures its own tab id; the selected state
            // is read live from activeTab whenever the button draws.
            final String id = tabIds.get(i);
            int tx = panelX + 10 + i * (tabW + 4);
            method_37063(new ChromeButton(tx, panelY + 26, tabW, 16, tabLabels.get(i),
                    () -> id.equals(activeTab), b -> selectTab(id)));
        }

        backBtn = new ChromeButton(panelX + panelW - 62, panelY + 8, 52, 16,
                parent != null ? "← Back" : "Close", () -> false, b -> { playClick(); method_25419(); });
        // The page buttons bound-check page themselves, so a click at either end leaves page
        // unchanged.
        prevBtn = new ChromeButton(panelX + 10, listBot + 6, 40, 16, "◀", () -> false,
                b -> { playClick(); if (page > 0) page--; });
        nextBtn = new ChromeButton(panelX + 56, listBot + 6, 40, 16, "▶", () -> false,
                b -> { playClick(); if (page < maxPage()) page++; });
        method_37063(backBtn);
        method_37063(prevBtn);
        method_37063(nextBtn);

        // Rule lines must be rebuilt before the clamp below, because maxPage() on the Rules tab
        // counts them.
        buildRuleLines();

        // Clamps a page kept across a resize. For example, page 3 with 20 entries at 9 rows per
        // page becomes page 2.
        if (page > maxPage()) page = maxPage();
    }

    private String defaultTab() {
        // With no snapshot or no groups, the Rules tab opens first; otherwise the first group in
        // snapshot order does.
        if (snap == null || snap.groups.isEmpty()) return RULES_TAB;
        return snap.groups.get(0).id;
    }

    /** The drop groups in snapshot order, Rules always last. */
    private List<String> tabIds() {
        List<String> ids = new ArrayList<>();
        if (snap != null) {
            for (RatesSnapshot.Group g : snap.groups) ids.add(g.id);
        }
        ids.add(RULES_TAB);
        return ids;
    }

    /**
     * Built in the same order as tabIds(), so index i of each list describes the same tab.
     */
    private List<String> tabLabels() {
        List<String> labels = new ArrayList<>();
        if (snap != null) {
            for (RatesSnapshot.Group g : snap.groups) labels.add(g.label);
        }
        labels.add("Rules");
        return labels;
    }

    private void selectTab(String id) {
        playClick();
        activeTab = id;
        // A new tab always starts on its first page, since page counts differ between tabs.
        page = 0;
    }

    private boolean onRules() {
        return RULES_TAB.equals(activeTab);
    }

    private RatesSnapshot.Group group() {
        // An activeTab id that no group matches falls back to the first group; the result is null
        // only on Rules, with no snapshot, or with no groups.
        if (snap == null || onRules()) return null;
        for (RatesSnapshot.Group g : snap.groups) {
            if (g.id.equals(activeTab)) return g;
        }
        return snap.groups.isEmpty() ? null : snap.groups.get(0);
    }

    private int perPage() {
        // The Rules page size uses the 11px line pitch over the same list height; pool tabs use
        // the rowsPerPage from init.
        return onRules() ? Math.max(1, (listBot - listTop) / RULE_LINE_H) : rowsPerPage;
    }

    private int itemCount() {
        if (onRules()) return ruleLines.size();
        RatesSnapshot.Group g = group();
        return g == null ? 0 : g.entries.size();
    }

    private int maxPage() {
        // Last zero-based page index, floored at 0. For example, 20 entries at 9 per page gives 19
        // / 9 = 2 (three pages), and 0 entries gives 0.
        return Math.max(0, (itemCount() - 1) / Math.max(1, perPage()));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The full-screen dimming gradient is drawn first and the panel second, so everything
        // after this draws on top.
        ctx.method_25296(0, 0, field_22789, field_22790, 0xE6070912, 0xF2030408);
        ctx.method_25296(panelX, panelY, panelX + panelW, panelY + panelH, 0xF2121420, 0xF20B0D16);
        drawBorder(ctx, panelX, panelY, panelW, panelH, 0xFF2B2F44);

        ctx.method_27535(field_22793, class_2561.method_43470("Rate Details").method_27692(class_124.field_1067),
                panelX + 10, panelY + 10, 0xFFFFE7A8);
        if (snap != null && !snap.title.isEmpty()) {
            // The snapshot title follows the heading, offset by the heading text's width plus 8px.
            ctx.method_27535(field_22793, class_2561.method_43470(snap.title),
                    panelX + 10 + field_22793.method_1727("Rate Details") + 8, panelY + 10, SUB);
        }

        drawHeadline(ctx);
        drawGroupBand(ctx);
        // The body switches on the active tab: Rules shows wrapped text, and any other tab shows
        // pool rows.
        if (onRules()) {
            drawRules(ctx);
        } else {
            drawRows(ctx, mouseX, mouseY);
        }

        // Page indicator — only when there is something to page through.
        if (itemCount() > 0 && maxPage() > 0) {
            String pg = "Page " + (page + 1) + " / " + (maxPage() + 1);
            ctx.method_27535(field_22793, class_2561.method_43470(pg), panelX + 102, listBot + 10, SUB);
        }

        // Button state is refreshed from page every frame, so it also tracks paging done with the
        // scroll wheel; both page buttons hide when there is only one page.
        prevBtn.field_22763 = page > 0;
        nextBtn.field_22763 = page < maxPage();
        prevBtn.field_22764 = nextBtn.field_22764 = maxPage() > 0;

        // Widgets are drawn last, on top of the panel, by walking the children and rendering each
        // clickable one.
        for (class_364 el : method_25396()) {
            if (el instanceof class_339 r) r.method_25394(ctx, mouseX, mouseY, delta);
        }
    }

    /** The headline rates plus the pity tracker. */
    private void drawHeadline(class_332 ctx) {
        int y = panelY + 48;
        int x = panelX + 10;
        int right = panelX + panelW - 10;

        if (snap == null) {
            ctx.method_27535(field_22793, class_2561.method_43470("Loading…"), x, y, DIM);
            return;
        }

        String five = "★5 " + pct(snap.grandRate);
        ctx.method_27535(field_22793, class_2561.method_43470(five), x, y, GOLD);
        // Each rate label starts after the previous one's measured width plus a gap, so the strip
        // flows left to right.
        x += field_22793.method_1727(five) + 10;
        // The pity-inclusive average, shown only when it is above the base rate.
        if (snap.grandAverage > snap.grandRate) {
            String avg = "(" + pct(snap.grandAverage) + " with pity)";
            ctx.method_27535(field_22793, class_2561.method_43470(avg), x, y, 0xFF9FE6FF);
            x += field_22793.method_1727(avg) + 12;
        }
        String four = "★4 " + pct(snap.rareRate);
        ctx.method_27535(field_22793, class_2561.method_43470(four), x, y, PURPLE);
        x += field_22793.method_1727(four) + 10;
        String three = "★3 " + pct(snap.commonRate);
        ctx.method_27535(field_22793, class_2561.method_43470(three), x, y, BLUE);

        if (snap.fiftyFifty) {
            // The 50/50 flag is right-aligned against the panel's inner edge.
            String flag = "50/50";
            ctx.method_27535(field_22793, class_2561.method_43470(flag), right - field_22793.method_1727(flag), y,
                    0xFFFF6BD6);
        }

        // The pity tracker bar.
        int by = y + 14;
        int bw = panelW - 20;
        // hardPity is floored at 1 so the division cannot be by zero, and the fill fraction caps
        // at 1. For example, pitySince 100 of 250 gives p = 0.4, so 40% of the bar fills.
        int hard = Math.max(1, snap.hardPity);
        float p = Math.min(1f, (float) snap.pitySince / hard);
        ctx.method_25294(panelX + 10, by, panelX + 10 + bw, by + 6, 0xFF1B1E2C);
        int fillW = (int) (bw * p);
        // The bar changes from gold to orange-red once the counter reaches soft pity.
        int barColor = snap.pitySince >= snap.softPity ? 0xFFFF7A5A : GOLD;
        if (fillW > 0) ctx.method_25294(panelX + 10, by, panelX + 10 + fillW, by + 6, barColor);
        // Soft-pity marker.
        int softX = panelX + 10 + (int) (bw * Math.min(1f, (float) snap.softPity / hard));
        // A 1px tick, taller than the bar, placed at softPity/hard of its width; 205/250 puts it
        // at 82%.
        ctx.method_25294(softX, by - 2, softX + 1, by + 8, 0xFFFF5555);
        drawBorder(ctx, panelX + 10, by, bw, 6, 0xFF2B2F44);

        String label = "Pity " + snap.pitySince + " / " + hard
                + "   ·   soft pity from " + snap.softPity
                + (snap.guaranteed ? "   ✦ Next 5★ guaranteed featured" : "");
        ctx.method_27535(field_22793, class_2561.method_43470(label), panelX + 10, by + 10,
                snap.guaranteed ? 0xFFFF6BD6 : 0xFFB9C4FF);

        // Divider just above the group band, at HEADER_H - 4.
        ctx.method_25294(panelX + 8, panelY + HEADER_H - 4, panelX + panelW - 8, panelY + HEADER_H - 3, 0xFF2B2F44);
    }

    /** Title + rate for the active tab. */
    private void drawGroupBand(class_332 ctx) {
        int y = panelY + HEADER_H + 2;
        if (onRules()) {
            ctx.method_27535(field_22793,
                    class_2561.method_43470("How the odds work").method_27692(class_124.field_1067),
                    panelX + 10, y, 0xFFFFE7A8);
            ctx.method_27535(field_22793, class_2561.method_43470("The same rules the server rolls against."),
                    panelX + 10, y + 11, DIM);
            return;
        }
        RatesSnapshot.Group g = group();
        // With no group to show, the band stays blank.
        if (g == null) return;
        ctx.method_27535(field_22793, class_2561.method_43470(g.title).method_27692(class_124.field_1067),
                panelX + 10, y, groupColor(g));
        // The pool's rate is right-aligned in the band, in the same tier colour as the title.
        String rate = pct(g.rate) + " per pull";
        ctx.method_27535(field_22793, class_2561.method_43470(rate),
                panelX + panelW - 10 - field_22793.method_1727(rate), y, groupColor(g));
        ctx.method_27535(field_22793, class_2561.method_43470(trim(g.subtitle, panelW - 20)), panelX + 10, y + 11,
                DIM);
    }

    private void drawRows(class_332 ctx, int mouseX, int mouseY) {
        RatesSnapshot.Group g = group();
        // A missing or empty pool shows a centred message: "Loading…" without a snapshot,
        // otherwise the group's own empty text.
        if (g == null || g.entries.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470(snap == null ? "Loading…"
                    : (g == null ? "" : g.empty)), panelX + panelW / 2, listTop + 24, DIM);
            return;
        }

        // Slice of entries for the current page; end is clamped, so the last page may be short.
        int start = page * rowsPerPage;
        int end = Math.min(g.entries.size(), start + rowsPerPage);
        int rightEdge = panelX + panelW - 14;

        for (int i = start; i < end; i++) {
            RatesSnapshot.Entry e = g.entries.get(i);
            int y = listTop + (i - start) * ROW_H;
            int color = tierColor(e.tier);
            int stars = tierStars(e.tier);

            // Hover covers the row's drawn width; the top edge is inclusive and the bottom
            // exclusive, so two adjacent rows never both match.
            boolean hovered = mouseX >= panelX + 8 && mouseX <= panelX + panelW - 8
                    && mouseY >= y && mouseY < y + ROW_H;
            // Featured, 5★ and 4★ rows get a faint wash so rates read at a glance; others alternate.
            int bg = (i % 2 == 0) ? 0x0AFFFFFF : 0x00000000;
            // Later checks override earlier ones: featured beats 5★, 5★ beats 4★, and hover beats
            // everything.
            if (e.featured) bg = 0x33FFD54A;
            else if (stars == 5) bg = 0x22FFD54A;
            else if (stars == 4) bg = 0x1AC77DFF;
            if (hovered) bg = 0x33FFFFFF;
            // Odd rows with no highlight have a fully transparent colour, and the fill is skipped.
            if (bg != 0) ctx.method_25294(panelX + 8, y, panelX + panelW - 8, y + ROW_H - 2, bg);

            // 4★ and 5★ rows also get a 2px stripe in the tier colour at their left edge.
            if (stars >= 4) ctx.method_25294(panelX + 8, y, panelX + 10, y + ROW_H - 2, color);

            // Icon
            class_1799 icon = icon(e);
            int ix = panelX + 14;
            // With no icon configured, or an empty stack, the slot stays blank and the name still
            // starts at the same x.
            if (icon != null && !icon.method_7960()) {
                ctx.method_51427(icon, ix, y + 4);
            }

            // Right-hand cluster, right-anchored so the rates stay in one column.
            String perPull = pct(e.perPull);
            String share = fmt(e.share) + "% of pool";
            // rightW is the wider of the two right-hand strings, and it reserves the rate column
            // so the name and bar stop short of it.
            int rightW = Math.max(field_22793.method_1727(perPull), field_22793.method_1727(share));
            ctx.method_27535(field_22793, class_2561.method_43470(perPull),
                    rightEdge - field_22793.method_1727(perPull), y + 4, color);
            ctx.method_27535(field_22793, class_2561.method_43470(share),
                    rightEdge - field_22793.method_1727(share), y + 15, DIM);

            // Stars + name — clipped so it can never reach the rate column.
            int nameX = ix + 20;
            // Space for the name between the icon column and the rate column, less a 12px gap. For
            // example, rightEdge 510, rightW 60 and nameX 54 give 384.
            int nameMax = rightEdge - rightW - 12 - nameX;
            String label = "★".repeat(Math.max(1, stars)) + " " + e.name;
            ctx.method_27535(field_22793, class_2561.method_43470(trim(label, nameMax)), nameX, y + 4, color);

            // Two-tone share bar — its width is the entry's share of the whole pool.
            int barW = Math.max(20, nameMax);
            // The fill is share/100 of the bar, with share clamped to 0–100. For example, share
            // 12.5 on a 384px bar fills round(48.0) = 48px.
            int filled = (int) Math.round(barW * Math.min(1d, Math.max(0d, e.share) / 100d));
            ctx.method_25294(nameX, y + 16, nameX + barW, y + 19, 0xFF1B1E2C);
            if (filled > 0) ctx.method_25294(nameX, y + 16, nameX + filled, y + 19, color);

            if (e.featured) {
                String badge = "★ Featured";
                int bx = nameX + barW + 6;
                if (bx + field_22793.method_1727(badge) < rightEdge - rightW - 6) {
                    ctx.method_27535(field_22793, class_2561.method_43470(badge), bx, y + 4, 0xFFFF6BD6);
                }
            }
        }
    }

    private void drawRules(class_332 ctx) {
        if (ruleLines.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470(snap == null ? "Loading…" : "No rules to show."),
                    panelX + panelW / 2, listTop + 24, DIM);
            return;
        }
        int per = perPage();
        int start = page * per;
        int end = Math.min(ruleLines.size(), start + per);
        for (int i = start; i < end; i++) {
            RuleLine line = ruleLines.get(i);
            int y = listTop + (i - start) * RULE_LINE_H;
            // Spacer lines have null text and only take up vertical space.
            if (line.text == null) continue;
            ctx.method_35720(field_22793, line.text, panelX + 14 + line.indent, y, line.color);
        }
    }

    private void buildRuleLines() {
        // Cleared first because init calls this again on every rebuild.
        ruleLines.clear();
        if (snap == null) return;
        // Body text wraps 8px narrower still, which matches its 8px indent.
        int width = panelW - 32;
        for (RatesSnapshot.Rule r : snap.rules) {
            // Each rule becomes a bold title line, then its body wrapped to the width, then a
            // blank spacer.
            ruleLines.add(RuleLine.of(class_2561.method_43470(r.title).method_27692(class_124.field_1067).method_30937(),
                    0xFFFFE7A8, 0));
            for (class_5481 l : field_22793.method_1728(class_2561.method_43470(r.body), width - 8)) {
                ruleLines.add(RuleLine.of(l, TEXT, 8));
            }
            ruleLines.add(RuleLine.spacer());
        }
        // Drops the spacer after the last rule, so the list does not end on a blank line.
        if (!ruleLines.isEmpty()) ruleLines.remove(ruleLines.size() - 1);
    }

    /**
     * Item/Pokémon icon for a pool row, cached per kind and id. Anything unresolvable
     * collapses to an empty stack.
     */
    private class_1799 icon(RatesSnapshot.Entry e) {
        // Entries with no kind, kind "none" or no id get no icon and are not cached.
        if (e.iconKind == null || "none".equals(e.iconKind) || e.iconId == null || e.iconId.isEmpty()) {
            return null;
        }
        return iconCache.computeIfAbsent(e.iconKind + "|" + e.iconId, k -> {
            try {
                // Pokémon icons are only tried when Cobblemon is loaded; a null or empty result
                // falls through to the empty stack.
                if ("pokemon".equals(e.iconKind) && CobblemonRender.isCobblemonLoaded()) {
                    class_1799 st = CobblemonRender.createPokemonItem(e.iconId);
                    if (st != null && !st.method_7960()) return st;
                } else if ("item".equals(e.iconKind)) {
                    return UiTheme.itemOrEmpty(e.iconId, 1);
                }
            } catch (Throwable ignored) {}
            return class_1799.field_8037;
        });
    }

    /**
     * Formats a percentage the way the odds <em>read</em>: fixed decimals (never the
     * ambiguous "1.7E-5") and no needless trailing zeroes; anything below 0.001 shows
     * as "&lt;0.001%" rather than collapsing to "0%".
     */
    private static String pct(double value) {
        // Non-positive values read "0%" before the small-value check; for example, 1.7 gives
        // "1.7%".
        if (value <= 0) return "0%";
        if (value < 0.001) return "<0.001%";
        return fmt(value) + "%";
    }

    /**
     * Decimals shrink as the value grows: 3 below 1, 2 below 10, and 1 from 10 up. Locale.ROOT
     * keeps "." as the separator, which the trimming relies on. For example, 12.34 gives "12.3",
     * 1.50 gives "1.5", 0.250 gives "0.25" and 2.00 gives "2".
     */
    private static String fmt(double value) {
        String s;
        if (value >= 10) s = String.format(Locale.ROOT, "%.1f", value);
        else if (value >= 1) s = String.format(Locale.ROOT, "%.2f", value);
        else s = String.format(Locale.ROOT, "%.3f", value);
        // Only trailing zeros after the point are stripped, and then a dangling point; for
        // example, "10.0" becomes "10." and then "10".
        if (s.contains(".")) {
            s = s.replaceAll("0+$", "");
            if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Drops one character at a time until the text plus an ellipsis fits, but always keeps at
     * least one character; a null string or a non-positive width yields "".
     */
    private String trim(String s, int maxWidth) {
        if (s == null) return "";
        if (maxWidth <= 0) return "";
        if (field_22793.method_1727(s) <= maxWidth) return s;
        while (s.length() > 1 && field_22793.method_1727(s + "…") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    /**
     * The band takes the colour of the first entry's tier; an empty pool uses SUB.
     */
    private int groupColor(RatesSnapshot.Group g) {
        if (g.entries.isEmpty()) return SUB;
        return tierColor(g.entries.get(0).tier);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        // Scrolling up goes back a page and scrolling down goes forward, within 0 to maxPage();
        // the event is always reported as handled.
        if (vAmount > 0 && page > 0) page--;
        else if (vAmount < 0 && page < maxPage()) page++;
        return true;
    }

    @Override
    public void method_25419() {
        // With a parent and a client, the client switches back to the parent screen instead of
        // closing normally.
        if (field_22787 != null && parent != null) {
            field_22787.method_1507(parent);
        } else {
            super.method_25419();
        }
    }

    /**
     * Returning false means the screen does not pause the game.
     */
    @Override
    public boolean method_25421() { return false; }

    // ── Chrome helpers ──

    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // Four 1px fills along the inside edges of the w×h box.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private void playClick() {
        if (field_22787 != null) {
            // Plays the UI click sound at pitch 1.0; nothing plays when there is no client.
            field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }

    private static int tierColor(String tier) {
        // A null or unrecognised tier is treated as common: blue and 3★.
        return switch (tier == null ? "" : tier) {
            case "GRAND_PRIZE" -> GOLD;
            case "RARE" -> PURPLE;
            default -> BLUE;
        };
    }

    private static int tierStars(String tier) {
        return switch (tier == null ? "" : tier) {
            case "GRAND_PRIZE" -> 5;
            case "RARE" -> 4;
            default -> 3;
        };
    }

    /**
     * One pre-wrapped line of the Rules tab, with its colour and x indent; null text marks a
     * spacer.
     */
    private record RuleLine(class_5481 text, int color, int indent) {
        static RuleLine of(class_5481 text, int color, int indent) {
            return new RuleLine(text, color, indent);
        }
        static RuleLine spacer() { return new RuleLine(null, 0, 0); }
    }

    /** Gradient button used for the tabs, the back button and the page controls. */
    private class ChromeButton extends class_4185 {
        /**
         * Queried at draw time, so the highlight follows activeTab without rebuilding the widgets.
         */
        private final Supplier<Boolean> selected;

        ChromeButton(int x, int y, int w, int h, String label,
                     Supplier<Boolean> selected, class_4185.class_4241 onPress) {
            super(x, y, w, h, class_2561.method_43470(label), onPress, class_4185.field_40754);
            this.selected = selected;
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            // A null supplier or a null result counts as not selected.
            boolean sel = selected != null && Boolean.TRUE.equals(selected.get());
            boolean hover = method_49606() && field_22763;
            // Colour priority is disabled grey first, then selected, then hovered, then idle.
            int top = !field_22763 ? 0xFF262626 : sel ? 0xFF3A6DF0 : hover ? 0xFF2A4FB0 : 0xFF1B2038;
            int bot = !field_22763 ? 0xFF1E1E1E : sel ? 0xFF2A4FB0 : hover ? 0xFF16307A : 0xFF12162A;
            ctx.method_25296(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
                    top, bot);
            drawBorder(ctx, method_46426(), method_46427(), field_22758, field_22759,
                    !field_22763 ? 0xFF444444 : sel ? 0xFF9FC0FF : 0xFF2B2F44);

            String label = method_25369().getString();
            int max = field_22758 - 6;
            // Labels wider than the button minus 6px padding are scaled down, not to below half
            // size. For example, a 130px label on a 104px tab has max 98, giving a scale of 98/130
            // ≈ 0.75.
            if (field_22793.method_1727(label) > max) {
                ctx.method_51448().method_22903();
                float scale = Math.max(0.5f, (float) max / field_22793.method_1727(label));
                // Moves the origin to the button's horizontal centre and a vertical offset that
                // centres the 8px glyph height once scaled, so the label is drawn at -width/2.
                ctx.method_51448().method_46416(method_46426() + field_22758 / 2f,
                        method_46427() + (field_22759 - 8f * scale) / 2f, 0f);
                ctx.method_51448().method_22905(scale, scale, 1f);
                ctx.method_25303(field_22793, label, -field_22793.method_1727(label) / 2, 0,
                        field_22763 ? 0xFFFFFFFF : 0xFF888888);
                // Pops the transform pushed above, so the scaling does not leak into later
                // drawing.
                ctx.method_51448().method_22909();
            } else {
                ctx.method_27534(field_22793, method_25369(), method_46426() + field_22758 / 2,
                        method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFF888888);
            }
        }
    }
}
