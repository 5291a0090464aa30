/*
 * Draws a paged panel of seasonal gear from a GearScreenData, one season per page, recomputing the
 * whole layout on every render call. Render sizes the panel from the widest category row and the
 * number of categories, then stores the arrow and close-button positions in fields. The mouse
 * handler reads those stored positions, so a click only matches what the most recent frame drew.
 * Arrow clicks and the Left/Right keys move between pages within the season count. The close
 * button, or an empty season list at render time, closes the screen. Cards and chips under the
 * mouse record their stack while drawing, and that tooltip is drawn last.
 */
package com.sollaza.clientui.gear;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Screen showing seasonal gear, one season per page.
 *
 * Each page shows:
 *   - A centered header panel with title + subtitle, themed per season.
 *   - Navigation arrows next to the season counter, plus Left/Right arrow-key hotkeys.
 *   - A category grid of item cards with an owned-level badge.
 *   - "How to Get" and "Set Bonus" chips whose items show their tooltip on hover.
 */
public class GearScreen extends class_437 {

    /**
     * Read every frame and never replaced, so changes to its lists show on the next render.
     */
    private final GearScreenData data;
    /**
     * Zero-based index into data.seasons, kept in range by the constructor clamp and by the bounds
     * checks before each step.
     */
    private int page;

    // Theme colors set per-season
    private int accent = 0xFFFFC94A;
    /**
     * These start as the default palette and are overwritten by applyTheme at the start of each
     * render, since the season, and so the theme, can change between frames.
     */
    private int accentDim = 0xFF6A4E1E;
    private int panelTop = 0xF01A1206;
    private int panelBot = 0xF00D0A04;

    // Cached layout for input handling
    private int panelX, panelY, panelW, panelH;
    /**
     * Written by render and read by the click handler; all are zero until the first frame is
     * drawn.
     */
    private int prevX, prevY;
    /**
     * The arrow buttons are arrowSize square, which is also the hit box used for clicks.
     */
    private int nextX, nextY, arrowSize = 18;
    /**
     * The close button is closeSize square, which is also its click hit box.
     */
    private int closeX, closeY, closeSize = 20;

    /**
     * Cleared at the start of each frame, then set by any hovered card or chip; the last one drawn
     * wins, and the chips come after the cards.
     */
    private class_1799 hoverStack = class_1799.field_8037;

    private static final int CARD_W = 60;
    private static final int CARD_H = 78;
    private static final int CARD_GAP = 8;
    /**
     * Icon edge in pixels; drawCard scales the 16-pixel item render by 34 / 16 = 2.125 to reach
     * it.
     */
    private static final int ICON = 34;

    public GearScreen(GearScreenData data) {
        super(class_2561.method_43470("Seasonal Gear"));
        this.data = data;
        // Clamps startPage into 0..size-1, so startPage 5 with 3 seasons opens page 2 and a
        // negative value opens page 0. An empty list gives 0, and render closes the screen before
        // season() is called.
        this.page = Math.max(0, Math.min(data.startPage, Math.max(0, data.seasons.size() - 1)));
    }

    /**
     * Only valid while seasons is non-empty; render checks that before calling it.
     */
    private GearScreenData.Season season() { return data.seasons.get(page); }

    private void applyTheme(String theme) {
        // Comparing against the literal makes a null theme fall through to the default palette
        // instead of throwing.
        if ("arctis".equals(theme)) {
            accent = 0xFF8FE3FF;
            accentDim = 0xFF2E6E8E;
            panelTop = 0xF00B1A26;
            panelBot = 0xF0060D16;
        } else {
            accent = 0xFFFFC94A;
            accentDim = 0xFF6A4E1E;
            panelTop = 0xF01A1206;
            panelBot = 0xF00D0A04;
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Reset first so that a tooltip from the previous frame cannot linger once the mouse
        // leaves its card or chip.
        hoverStack = class_1799.field_8037;
        // No season to show, so the screen closes before any layout fields are updated.
        if (data.seasons.isEmpty()) {
            this.method_25419();
            return;
        }
        GearScreenData.Season s = season();
        applyTheme(s.theme);

        // Full-screen backdrop overlay for immersion
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0xE6070912, 0xF2030408);

        // Starting at 1 keeps rowW from going negative when every category is empty. With a widest
        // row of 4 pieces: 4*60 + 3*8 = 264, plus 36 of padding is 300, raised to the 360 minimum,
        // then capped at screen width minus 40.
        int maxPieces = 1;
        for (GearScreenData.Category c : s.categories) maxPieces = Math.max(maxPieces, c.pieces.size());
        int rowW = maxPieces * CARD_W + (maxPieces - 1) * CARD_GAP;
        int pad = 18;
        panelW = Math.min(this.field_22789 - 40, Math.max(360, rowW + pad * 2));

        // Each category takes 14 (label) + 78 (cards) + 10 (gap) = 102 pixels. Two categories give
        // a panel height of 24 + 54 + 204 + 40 = 322, capped at screen height minus 24.
        int rowsBlock = s.categories.size() * (14 + CARD_H + 10);
        panelH = Math.min(this.field_22790 - 24, 24 + 54 + rowsBlock + 40);

        panelX = (this.field_22789 - panelW) / 2;
        // The top edge is kept at least 12 pixels from the screen top, even when centring would
        // put it higher.
        panelY = Math.max(12, (this.field_22790 - panelH) / 2);

        // ---- Panel body (gradient + border) ----
        ctx.method_25296(panelX, panelY, panelX + panelW, panelY + panelH, panelTop, panelBot);
        drawBorder(ctx, panelX, panelY, panelW, panelH, accentDim);

        // Accent top strip
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + 2, accent);

        // ---- Header (title + subtitle) ----
        int cx = panelX + panelW / 2;

        // Title
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(s.title).method_27692(class_124.field_1067),
                cx, panelY + 12, accent);
        // Subtitle
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(s.subtitle),
                cx, panelY + 26, 0xFFB6C0CC);

        // ---- Navigation buttons pinned under header ----
        int tabY = panelY + 42;
        // page is zero-based, so 1 is added for display, for example "Season 1 / 3".
        String tab = "Season " + (page + 1) + " / " + data.seasons.size();

        ctx.method_27534(this.field_22793, class_2561.method_43470(tab), cx, tabY, 0xFFE8EEF5);

        // The arrows sit 8 pixels beyond each end of the centred counter text. The 5-pixel lift
        // roughly centres the 18-pixel boxes on the text line.
        int half = this.field_22793.method_1727(tab) / 2;
        prevX = cx - half - 8 - arrowSize;
        prevY = tabY - 5;
        nextX = cx + half + 8;
        nextY = tabY - 5;

        // These are the same conditions the click and key handlers check, so a greyed-out arrow
        // never acts.
        boolean canPrev = page > 0;
        boolean canNext = page < data.seasons.size() - 1;
        drawArrow(ctx, prevX, prevY, "\u25c0", canPrev, mouseX, mouseY);
        drawArrow(ctx, nextX, nextY, "\u25b6", canNext, mouseX, mouseY);

        // Close button
        closeX = panelX + panelW - closeSize - 6;
        // The close button is inset 6 pixels from the panel's top-right corner.
        closeY = panelY + 6;
        boolean closeHover = inside(mouseX, mouseY, closeX, closeY, closeSize, closeSize);
        ctx.method_25294(closeX, closeY, closeX + closeSize, closeY + closeSize,
                closeHover ? 0xFFB03030 : 0xC0202020);
        drawBorder(ctx, closeX, closeY, closeSize, closeSize, 0xFF000000);
        ctx.method_27534(this.field_22793, class_2561.method_43470("\u2715"),
                closeX + closeSize / 2, closeY + (closeSize - 8) / 2, 0xFFFFFFFF);

        // ---- Category rows ----
        int y = panelY + 60;
        // Rows start below the navigation line and advance by 102 pixels each, matching the height
        // used in the panelH calculation.
        for (GearScreenData.Category c : s.categories) {
            // Category header label
            ctx.method_27535(this.field_22793,
                    class_2561.method_43470(c.name).method_27692(class_124.field_1067),
                    panelX + pad, y, accent);
            y += 14;

            // Each row is centred by its own width rather than the widest one. An empty category
            // gives thisRowW = -8, which shifts startX slightly, but the loop then draws nothing.
            int n = c.pieces.size();
            int thisRowW = n * CARD_W + (n - 1) * CARD_GAP;
            int startX = panelX + (panelW - thisRowW) / 2;
            for (int i = 0; i < n; i++) {
                int cxCard = startX + i * (CARD_W + CARD_GAP);
                drawCard(ctx, cxCard, y, c.pieces.get(i), mouseX, mouseY);
            }
            y += CARD_H + 10;
        }

        // ---- Bottom chips ----
        int chipY = panelY + panelH - 22;
        // drawChip returns x unchanged when its stack is empty, so a missing How to Get chip lets
        // the Set Bonus chip take its place at the left.
        int ix = drawChip(ctx, panelX + pad, chipY, s.info, "How to Get", mouseX, mouseY);
        drawChip(ctx, ix + 8, chipY, s.setBonus, "Set Bonus", mouseX, mouseY);

        // deferred tooltip -- hoverStack is rendered last so it sits on top
        if (!hoverStack.method_7960()) {
            // The tooltip is drawn after every card and chip, so nothing painted later covers it.
            ctx.method_51446(this.field_22793, hoverStack, mouseX, mouseY);
        }
    }

    /**
     * Draws one piece card and, when the mouse is over a non-empty stack, records that stack for
     * the tooltip drawn at the end of render.
     */
    private void drawCard(class_332 ctx, int x, int y, GearScreenData.Piece p, int mouseX, int mouseY) {
        boolean hover = inside(mouseX, mouseY, x, y, CARD_W, CARD_H);
        boolean owned = p.ownedLevel > 0;

        // Body
        ctx.method_25296(x, y, x + CARD_W, y + CARD_H, 0xFF1B1E2C, 0xFF0A0C16);
        // Owned cards get the bright accent border and unowned ones the dim one; hovering always
        // brightens it.
        int border = owned ? accent : accentDim;
        if (hover) border = accent;
        drawBorder(ctx, x, y, CARD_W, CARD_H, border);

        // Item icon -- scaled up, centered horizontally
        class_1799 st = (p.stack == null) ? class_1799.field_8037 : p.stack;
        if (!st.method_7960()) {
            // Scale the item render to fill ICON x ICON pixels
            float sc = ICON / 16f;
            // Centres the 34-pixel icon, for example x + (60 - 34) / 2 = x + 13.
            int ix = x + (CARD_W - ICON) / 2;
            int iy = y + 8;
            // The push, translate, scale and pop sequence makes the item drawn at 0,0 land at
            // ix,iy at the larger size. The pop restores the transform for everything drawn after
            // it.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(ix, iy, 0);
            ctx.method_51448().method_22905(sc, sc, 1f);
            ctx.method_51427(st, 0, 0);
            ctx.method_51448().method_22909();
        }

        // Item name (trimmed)
        class_2561 name = st.method_7960() ? class_2561.method_43470("?") : st.method_7964();
        // The name is trimmed to 54 pixels so it fits the 60-pixel card with 3 pixels of margin on
        // each side.
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(trimToWidth(name.getString(), CARD_W - 6)),
                x + CARD_W / 2, y + CARD_H - 24, 0xFFFFFFFF);

        if (owned) {
            // The badge background spans the text width plus 6, ending 3 pixels from the card's
            // right edge. The text starts at x + CARD_W - bw, which is 3 pixels inside the
            // background's left edge.
            String badge = "Lv " + roman(p.ownedLevel);
            int bw = this.field_22793.method_1727(badge) + 6;
            ctx.method_25294(x + CARD_W - bw - 3, y + 3, x + CARD_W - 3, y + 13, 0xB0000000);
            ctx.method_27535(this.field_22793, class_2561.method_43470(badge), x + CARD_W - bw, y + 4, accent);
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Owned"),
                    x + CARD_W / 2, y + CARD_H - 12, 0xFF6BE08A);
        } else {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("\u2014"),
                    x + CARD_W / 2, y + CARD_H - 12, 0xFF5A6472);
        }

        if (hover && !st.method_7960()) hoverStack = st;
    }

    // ---- Bottom chip ----
    private int drawChip(class_332 ctx, int x, int y, class_1799 stack, String label, int mouseX, int mouseY) {
        if (stack == null || stack.method_7960()) return x;
        // The width is the label plus 22 pixels: 3 pixels of icon inset, a 12-pixel icon (16 *
        // 0.75), 3 more pixels before the label at x + 18, and 4 pixels after it.
        int w = this.field_22793.method_1727(label) + 22;
        int h = 16;
        boolean hover = inside(mouseX, mouseY, x, y, w, h);
        ctx.method_25296(x, y, x + w, y + h, hover ? 0xFF2A3550 : 0xFF1B2030, 0xFF0E1220);
        drawBorder(ctx, x, y, w, h, hover ? accent : accentDim);

        // Small item icon
        float sc = 0.75f;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x + 3, y + 2, 0);
        ctx.method_51448().method_22905(sc, sc, 1f);
        ctx.method_51427(stack, 0, 0);
        ctx.method_51448().method_22909();

        ctx.method_27535(this.field_22793, class_2561.method_43470(label), x + 18, y + 4, 0xFFDCE4EE);

        if (hover) hoverStack = stack;
        return x + w;
    }

    /**
     * Disabled arrows never count as hovered, so they keep the grey fill and border under the
     * mouse.
     */
    private void drawArrow(class_332 ctx, int x, int y, String glyph, boolean enabled, int mouseX, int mouseY) {
        boolean hover = enabled && inside(mouseX, mouseY, x, y, arrowSize, arrowSize);
        ctx.method_25296(x, y, x + arrowSize, y + arrowSize, enabled ? (hover ? 0xFF2A3550 : 0xFF1B2030) : 0xFF141824, 0xFF0E1220);
        drawBorder(ctx, x, y, arrowSize, arrowSize, enabled ? (hover ? accent : accentDim) : 0xFF2A2E38);
        ctx.method_27534(this.field_22793, class_2561.method_43470(glyph), x + arrowSize / 2, y + (arrowSize - 8) / 2, enabled ? 0xFFFFFFFF : 0xFF555B66);
    }

    /**
     * Draws four 1-pixel lines inside the rectangle, so a border never grows its outer size.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Half-open test: x + w and y + h fall outside, so neighbouring boxes never both claim an edge
     * pixel.
     */
    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Drops one character at a time until the text plus an ellipsis fits. At least one character
     * is kept, so a very narrow limit can still return text wider than maxWidth.
     */
    private String trimToWidth(String s, int maxWidth) {
        if (this.field_22793.method_1727(s) <= maxWidth) return s;
        String ell = "\u2026";
        while (s.length() > 1 && this.field_22793.method_1727(s + ell) > maxWidth) s = s.substring(0, s.length() - 1);
        return s + ell;
    }

    /**
     * Levels 1 to 6 become numerals, and anything else is shown in decimal, for example 7 gives
     * "7". Only levels above 0 reach this method.
     */
    private static String roman(int n) {
        return switch (n) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V"; case 6 -> "VI";
            default -> String.valueOf(n);
        };
    }

    // ---- Input handling ----

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Left button only. The hit boxes come from the last frame. The page bounds are checked
        // again because the arrow positions are stored even when an arrow is drawn disabled.
        if (button == 0) {
            // The double coordinates are truncated to match the integer hit boxes.
            int x = (int) mx, y = (int) my;
            if (inside(x, y, closeX, closeY, closeSize, closeSize)) { playClick(); this.method_25419(); return true; }
            if (page > 0 && inside(x, y, prevX, prevY, arrowSize, arrowSize)) { playClick(); page--; return true; }
            if (page < data.seasons.size() - 1 && inside(x, y, nextX, nextY, arrowSize, arrowSize)) { playClick(); page++; return true; }
        }
        // Clicks outside the screen's own buttons fall through to the default handling.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Arrow keys for quick tab navigation
        if (keyCode == GLFW.GLFW_KEY_LEFT && page > 0) { playClick(); page--; return true; }
        // Each key press moves one page and stops at the ends without wrapping. Other keys pass
        // through to the parent class.
        if (keyCode == GLFW.GLFW_KEY_RIGHT && page < data.seasons.size() - 1) { playClick(); page++; return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void playClick() {
        // The client field is checked first, so no sound is played if it is null.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }

    @Override public boolean method_25421() { return false; }
}
