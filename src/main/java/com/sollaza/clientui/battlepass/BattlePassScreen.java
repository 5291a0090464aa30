/*
 * Draws a two-row reward track from a BattlePassSnapshot inside a clipped, horizontally scrolling
 * viewport, and turns clicks on it into claim requests sent to the server. layout() derives every
 * row, column, arrow and button coordinate from field_22789, field_22790 and the tier count.
 * Rendering, hit-testing and scrolling all read those shared fields, so method_25426 runs layout()
 * before anything else and then centres the view on the player's current tier. Every input path
 * keeps scrollX within 0..maxScroll. A left press inside the track arms a drag, and on release
 * claimAt runs only if the pointer moved 3 pixels or less. applyUpdate swaps in a new snapshot and
 * starts a toast that method_25393 counts down.
 */
package com.sollaza.clientui.battlepass;

import com.sollaza.clientui.render.CobblemonRender;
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
import org.lwjgl.glfw.GLFW;

/**
 * Full-screen horizontal Battle Pass track. A classic 2-row path: <b>free
 * track on the top row, premium track on the bottom row</b>, one column per
 * level, navigated by scrolling (mouse wheel, left-drag, arrow / page keys, or
 * the ◀/▶ page buttons). Presentation only: this renders a
 * {@link BattlePassSnapshot} and sends a {@link RequestClaimPayload} for each
 * claim.
 */
public class BattlePassScreen extends class_437 {
    /**
     * Never null: the constructor substitutes an empty snapshot, and applyUpdate ignores a null
     * replacement.
     */
    private BattlePassSnapshot snap;

    // Palette.
    private static final int GOLD = 0xFFFFD54A;
    /**
     * Packed ARGB ints; the leading FF byte makes each colour fully opaque.
     */
    private static final int GREEN = 0xFF66DD88;
    private static final int GRAY = 0xFF555B6E;
    private static final int PREM = 0xFF9B6BE8;
    private static final int FRAME = 0xFF2B2F44;
    private static final int FROST = 0xFF7FE3FF;

    // Layout (recomputed by layout()).
    private int trackX0;
    /**
     * trackX0..trackX1 and trackTop..trackBot bound the clipped viewport that tiles are drawn into
     * and that claimAt accepts clicks inside.
     */
    private int trackX1;
    private int trackTop;
    private int trackBot;
    /**
     * Top edges of the two tile rows, 6 px above and below the track's vertical middle, which
     * leaves a 12 px gap between the rows.
     */
    private int rowFreeY;
    private int rowPremY;

    private final int tileSize = 52;
    /**
     * Each column is 62 px wide, and its 52 px tile is inset (62 - 52) / 2 = 5 px from the
     * column's left edge.
     */
    private final int colStride = 62;

    private int headerBot;
    private int footerTop;

    // Scroll state: horizontal pixel offset into the track.
    private int scrollX;
    /**
     * Track width minus viewport width, floored at 0; e.g. 30 tiers in an 800 px viewport gives 30
     * * 62 - 800 = 1060.
     */
    private int maxScroll;
    /**
     * dragging is true from a left press inside the track until the next release; dragged latches
     * once the pointer strays more than 3 px, which suppresses the claim on release.
     */
    private boolean dragging;
    private boolean dragged;
    private double dragStartX;
    /**
     * Pointer x and scrollX captured at press time; each drag event rebuilds scrollX from these
     * rather than accumulating deltas.
     */
    private int dragOriginScroll;

    // Footer buttons (x, width) — y / height shared.
    private int claimAllX;
    private int claimAllW;
    private int spinX;
    private int spinW;
    private int closeX;
    private int closeW;
    private int btnY;
    /**
     * Shared by all three footer buttons, which sit at btnY, 33 px above the bottom.
     */
    private int btnH = 26;

    // Icon cache keyed by kind|id|count.
    private final Map<String, class_1799> iconCache = new HashMap<>();
    private String toast = "";
    /**
     * Set to 70 by applyUpdate and decremented once per method_25393 call; the toast is drawn
     * while it is positive and fades over its last 20 counts.
     */
    private int toastTick;

    /**
     * A null snapshot becomes an empty default, so the rest of the screen can read snap.tiers
     * without null checks.
     */
    public BattlePassScreen(BattlePassSnapshot snap) {
        super(class_2561.method_43470("Battle Pass"));
        this.snap = snap == null ? new BattlePassSnapshot() : snap;
    }

    @Override
    protected void method_25426() {
        // Must run first, because maxScroll and the viewport width used below come from it.
        layout();
        // idx ends at the last tier whose level is at or below the player's level; if no tier
        // qualifies it stays 0.
        int idx = 0;
        for (int i = 0; i < snap.tiers.size(); i++) {
            if (snap.tiers.get(i).level <= snap.level) idx = i;
        }
        int viewportW = trackX1 - trackX0;
        // Roughly centres that column: idx 10 in an 800 px viewport gives 620 - 400 + 26 = 246,
        // which is then clamped.
        scrollX = clampScroll(idx * colStride - viewportW / 2 + tileSize / 2);
    }

    /**
     * Header takes the top 66 px and the footer the bottom 40 px; the track fills the space
     * between them with 6 px margins, and starts 60 px from the left to leave room for the row
     * labels and left arrow.
     */
    private void layout() {
        headerBot = 66;
        footerTop = field_22790 - 40;
        trackX0 = 60;
        trackX1 = field_22789 - 16;
        trackTop = headerBot + 6;
        trackBot = footerTop - 6;
        int mid = (trackTop + trackBot) / 2;
        rowFreeY = mid - tileSize - 6;
        rowPremY = mid + 6;
        maxScroll = Math.max(0, snap.tiers.size() * colStride - (trackX1 - trackX0));
        // A resize can shrink maxScroll, so the existing offset is clamped again.
        scrollX = clampScroll(scrollX);

        btnY = field_22790 - 33;
        claimAllX = 16;
        claimAllW = 110;
        spinW = 120;
        // Centres the Spin button horizontally; Claim All sits 16 px from the left and Close 16 px
        // from the right.
        spinX = (field_22789 - spinW) / 2;
        closeW = 90;
        closeX = field_22789 - closeW - 16;
    }

    /**
     * Anything below 0 becomes 0 and anything above maxScroll becomes maxScroll, so when the track
     * fits entirely (maxScroll 0) the result is always 0.
     */
    private int clampScroll(int v) {
        if (v < 0) return 0;
        return Math.min(v, maxScroll);
    }

    /** Re-seat the snapshot (server pushed an update) and show a toast. */
    public void applyUpdate(BattlePassSnapshot s, String toastText) {
        // A null snapshot keeps the current one, but the scroll bounds are still recomputed.
        if (s != null) this.snap = s;
        // The tier count may have changed; the viewport width comes from the most recent layout().
        maxScroll = Math.max(0, snap.tiers.size() * colStride - (trackX1 - trackX0));
        scrollX = clampScroll(scrollX);
        // A null or empty toastText leaves any toast already showing untouched.
        if (toastText != null && !toastText.isEmpty()) {
            this.toast = toastText;
            this.toastTick = 70;
        }
    }

    @Override
    public void method_25393() {
        if (toastTick > 0) toastTick--;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25296(0, 0, field_22789, field_22790, 0xF00A1622, 0xF6050A12);

        drawHeader(ctx);
        drawTrackLabels(ctx);

        // Track columns in a scissored viewport.
        ctx.method_44379(trackX0, trackTop, trackX1, trackBot);
        // Holds the reward under the pointer; its tooltip is drawn only after the scissor ends and
        // the footer is drawn, so it can extend past the track and lies on top.
        BattlePassSnapshot.RewardView hoverView = null;
        for (int i = 0; i < snap.tiers.size(); i++) {
            // Column x in screen space, e.g. i = 3, scrollX = 100: 60 + 186 - 100 = 146.
            int colX = trackX0 + i * colStride - scrollX;
            // Skips columns lying wholly outside the viewport; partly visible ones are drawn and
            // clipped by the scissor.
            if (colX + tileSize < trackX0 || colX > trackX1) continue;
            BattlePassSnapshot.Tier t = snap.tiers.get(i);
            int tileX = colX + (colStride - tileSize) / 2;

            // Level number centered above the column.
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Lv" + t.level).method_27695(t.current ? class_124.field_1065 : class_124.field_1080, class_124.field_1067),
                    tileX + tileSize / 2, trackTop + 2, t.current ? GOLD : 0xFFAAB2C6);

            // Null rewards still draw as faint placeholders, keeping both rows visually aligned.
            drawTile(ctx, tileX, rowFreeY, t.free, false, mouseX, mouseY);
            drawTile(ctx, tileX, rowPremY, t.prem, true, mouseX, mouseY);

            // The free row is tested first; the rows do not overlap, so at most one tile can
            // match.
            if (over(mouseX, mouseY, tileX, rowFreeY, tileSize, tileSize) && t.free != null) {
                hoverView = t.free;
            } else if (over(mouseX, mouseY, tileX, rowPremY, tileSize, tileSize) && t.prem != null) {
                hoverView = t.prem;
            }
        }
        // Ends clipping; everything drawn after this may span the whole screen.
        ctx.method_44380();

        drawScrollHint(ctx, mouseX, mouseY);
        drawFooter(ctx, mouseX, mouseY);

        if (hoverView != null) drawTileTooltip(ctx, hoverView, mouseX, mouseY);

        if (toastTick > 0 && !toast.isEmpty()) {
            // Full alpha while toastTick is 20 or more, then linear fade: at 10 the alpha is 127.
            int a = (int) (255 * Math.min(1f, toastTick / 20f));
            // The alpha byte is OR'd above the 24-bit colour 0xFFE9C6.
            ctx.method_27534(field_22793, class_2561.method_43470(toast), field_22789 / 2, headerBot - 14, (a << 24) | 0xFFE9C6);
        }
    }

    private void drawHeader(class_332 ctx) {
        ctx.method_25296(0, 0, field_22789, headerBot, 0xF0121A2A, 0xF00C1220);
        drawBorder(ctx, 0, 0, field_22789, headerBot, FRAME);

        ctx.method_27535(field_22793, class_2561.method_43470(snap.seasonName).method_27692(class_124.field_1067), 16, 10, FROST);

        class_2561 tier = snap.premium
                ? class_2561.method_43470("PREMIUM").method_27695(class_124.field_1076, class_124.field_1067)
                : class_2561.method_43470("FREE").method_27695(class_124.field_1080, class_124.field_1067);
        ctx.method_27535(field_22793, tier, 16, 24, snap.premium ? 0xFFD9A6FF : 0xFFAAB2C6);

        // At or above maxLevel the bar is drawn full and the XP text reads MAX.
        boolean maxed = snap.level >= snap.maxLevel;
        String lvlStr = "Level " + snap.level + " / " + snap.maxLevel
                + (snap.prestigeLevel > 0 ? "  ★" + snap.prestigeLevel : "");
        ctx.method_27535(field_22793, class_2561.method_43470(lvlStr), 16, 40, 0xFFFFFFFF);

        // Bar width is 300 px or half of field_22789, whichever is smaller.
        int barX = 16, barY = 52, barW = Math.min(300, field_22789 / 2), barH = 6;
        ctx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF20263A);
        // Fill fraction is xp / xpPerLevel capped at 1, e.g. 150 / 400 = 0.375; an xpPerLevel of 0
        // or less gives an empty bar instead of dividing by zero.
        float p = maxed ? 1f : (snap.xpPerLevel > 0 ? Math.min(1f, (float) snap.xp / snap.xpPerLevel) : 0f);
        ctx.method_25296(barX, barY, barX + (int) (barW * p), barY + barH, 0xFF55E5FF, 0xFF5588FF);
        drawBorder(ctx, barX, barY, barW, barH, FRAME);
        String xpStr = maxed ? "MAX" : (snap.xp + " / " + snap.xpPerLevel + " XP");
        ctx.method_27535(field_22793, class_2561.method_43470(xpStr), barX + barW + 8, barY - 1, 0xFF9FE6FF);

        // Right-hand balances end 16 px from the right edge; the spins line appears only when at
        // least one spin is available.
        int rx = field_22789 - 16;
        drawRightText(ctx, "Orbs: " + snap.orbBalance, rx, 10, 0xFFC9A0FF);
        drawRightText(ctx, "Essence: " + snap.essenceBalance, rx, 24, FROST);
        if (snap.availableSpins > 0) drawRightText(ctx, "✦ Spins: " + snap.availableSpins, rx, 38, GOLD);
    }

    private void drawTrackLabels(class_332 ctx) {
        // Static "FREE" / "PRE" row labels on the left, vertically centered on
        // each row (the tracks themselves are columns, so these stay put).
        ctx.method_27535(field_22793, class_2561.method_43470("FREE").method_27692(class_124.field_1067), 10,
                rowFreeY + tileSize / 2 - 4, GREEN);
        ctx.method_27535(field_22793, class_2561.method_43470("PRE").method_27692(class_124.field_1067), 10,
                rowPremY + tileSize / 2 - 4, 0xFFD9A6FF);
    }

    /**
     * A null reward draws a translucent empty slot and returns; otherwise the border colour, glow,
     * icon and status overlay all follow the same priority: claimed, then claimable, then
     * premiumLocked, then locked.
     */
    private void drawTile(class_332 ctx, int x, int y, BattlePassSnapshot.RewardView v, boolean premiumTrack,
                          int mouseX, int mouseY) {
        if (v == null) {
            ctx.method_25296(x, y, x + tileSize, y + tileSize, 0x40151A28, 0x400C1018);
            drawBorder(ctx, x, y, tileSize, tileSize, 0x40303650);
            return;
        }
        int border = v.claimed ? GREEN : (v.claimable ? GOLD : (v.premiumLocked ? PREM : GRAY));
        // A 3 px translucent gold halo behind claimable tiles.
        if (v.claimable) ctx.method_25294(x - 3, y - 3, x + tileSize + 3, y + tileSize + 3, 0x33FFD54A);
        ctx.method_25296(x, y, x + tileSize, y + tileSize, 0xFF1A2130, 0xFF0C111C);
        drawBorder(ctx, x, y, tileSize, tileSize, border);

        // Item icon (generic item or an actual Cobblemon Pokémon via the helper).
        class_1799 icon = icon(v.iconKind, v.iconId, v.iconCount);
        // Icons are drawn at 32 px, a 2x scale of the 16 px item size, centred with a 10 px inset
        // and nudged 2 px up to clear the bottom label.
        int isz = 32;
        float sc = isz / 16f;
        int ix = x + (tileSize - isz) / 2, iy = y + (tileSize - isz) / 2 - 2;
        // The translate and scale are pushed and popped around the item draw, so the 2x scale does
        // not affect later drawing.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(ix, iy, 0);
        ctx.method_51448().method_22905(sc, sc, 1f);
        ctx.method_51427(icon, 0, 0);
        ctx.method_51448().method_22909();
        // A count badge appears only for counts above 1.
        if (v.iconCount > 1) {
            ctx.method_27535(field_22793, class_2561.method_43470("x" + v.iconCount), x + tileSize - 18, y + tileSize - 11, 0xFFFFFFFF);
        }

        if (v.claimed) {
            ctx.method_27534(field_22793, class_2561.method_43470("✓"), x + tileSize / 2, y + tileSize - 11, GREEN);
        } else if (v.claimable) {
            ctx.method_27534(field_22793, class_2561.method_43470("CLAIM").method_27692(class_124.field_1067),
                    x + tileSize / 2, y + tileSize - 11, GOLD);
        } else if (v.premiumLocked) {
            ctx.method_25294(x + 1, y + 1, x + tileSize - 1, y + tileSize - 1, 0x88000000);
            ctx.method_27534(field_22793, class_2561.method_43470("🔒"), x + tileSize / 2, y + tileSize / 2 - 4, 0xFFD9A6FF);
        } else if (v.locked) {
            ctx.method_25294(x + 1, y + 1, x + tileSize - 1, y + tileSize - 1, 0x66000000);
        }
    }

    /**
     * The name line always appears, followed by at most one status line chosen in the same
     * priority order as the tile overlay; a reward with no flags set shows only its name.
     */
    private void drawTileTooltip(class_332 ctx, BattlePassSnapshot.RewardView v, int mx, int my) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(v.name).method_27695(class_124.field_1068, class_124.field_1067));
        if (v.claimed) lines.add(class_2561.method_43470("Claimed").method_27692(class_124.field_1060));
        else if (v.claimable) lines.add(class_2561.method_43470("Click to claim!").method_27692(class_124.field_1054));
        else if (v.premiumLocked) lines.add(class_2561.method_43470("Requires Premium Pass").method_27692(class_124.field_1076));
        else if (v.locked) lines.add(class_2561.method_43470("Locked — level up to unlock").method_27692(class_124.field_1061));
        ctx.method_51434(field_22793, lines, mx, my);
    }

    private void drawScrollHint(class_332 ctx, int mouseX, int mouseY) {
        // No arrows when the whole track fits; otherwise each arrow shows only while there is room
        // to scroll in its direction, and method_25402 uses the same conditions for its hit test.
        if (maxScroll <= 0) return;
        int mid = (trackTop + trackBot) / 2;
        if (scrollX > 0) {
            boolean hot = over(mouseX, mouseY, leftArrowX(), mid - ARROW_H / 2, ARROW_W, ARROW_H);
            ctx.method_27535(field_22793, class_2561.method_43470("◀"), leftArrowX() + 3, mid - 4,
                    hot ? 0xFFFFFFFF : 0xFF9FE6FF);
        }
        if (scrollX < maxScroll) {
            boolean hot = over(mouseX, mouseY, rightArrowX(), mid - ARROW_H / 2, ARROW_W, ARROW_H);
            ctx.method_27535(field_22793, class_2561.method_43470("▶"), rightArrowX() + 3, mid - 4,
                    hot ? 0xFFFFFFFF : 0xFF9FE6FF);
        }
    }

    /**
     * Arrow hit box: 16 x 24, vertically centred on the track.
     */
    private static final int ARROW_W = 16;
    private static final int ARROW_H = 24;

    /**
     * The left arrow fills the 16 px just before trackX0, and the right arrow starts at trackX1,
     * in the 16 px right margin.
     */
    private int leftArrowX() { return trackX0 - ARROW_W; }
    private int rightArrowX() { return trackX1; }

    /**
     * Moves one column less than fully fits, never less than one column: an 800 px viewport holds
     * 800 / 62 = 12 columns, giving 11 * 62 = 682 px.
     */
    private int pageStep() {
        int cols = Math.max(1, (trackX1 - trackX0) / colStride - 1);
        return cols * colStride;
    }

    private void drawFooter(class_332 ctx, int mouseX, int mouseY) {
        button(ctx, claimAllX, btnY, claimAllW, btnH, "Claim All", mouseX, mouseY, true);
        // The Spin button is disabled and shows no count when no spins are available.
        boolean canSpin = snap.availableSpins > 0;
        button(ctx, spinX, btnY, spinW, btnH, canSpin ? ("✦ Spin (" + snap.availableSpins + ")") : "✦ Spin",
                mouseX, mouseY, canSpin);
        button(ctx, closeX, btnY, closeW, btnH, "Close", mouseX, mouseY, true);
    }

    private void button(class_332 ctx, int x, int y, int w, int h, String label, int mouseX, int mouseY, boolean enabled) {
        // Disabled buttons never highlight on hover and use grey fills, border and text.
        boolean hover = enabled && over(mouseX, mouseY, x, y, w, h);
        int top = enabled ? (hover ? 0xFF3A6DF0 : 0xFF2A4FB0) : 0xFF33384A;
        int bot = enabled ? (hover ? 0xFF2A4FB0 : 0xFF16307A) : 0xFF23283A;
        ctx.method_25296(x, y, x + w, y + h, top, bot);
        drawBorder(ctx, x, y, w, h, enabled ? 0xFF9FC0FF : 0xFF55607A);
        ctx.method_27534(field_22793, class_2561.method_43470(label), x + w / 2, y + (h - 8) / 2, enabled ? 0xFFFFFFFF : 0xFF8890A4);
    }

    // ===== Input =====

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Vertical wheel scrolls the track horizontally; pure horizontal
        // wheel input pans too.
        double amt = verticalAmount != 0 ? verticalAmount : horizontalAmount;
        // Each wheel unit pans 40 px, and positive amounts move toward the start of the track.
        scrollX = clampScroll(scrollX - (int) (amt * 40));
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The new offset is the press-time offset minus the pointer's travel, so dragging 50 px
        // right moves the view 50 px toward lower levels.
        if (button == 0 && dragging) {
            if (Math.abs(mouseX - dragStartX) > 3) dragged = true;
            scrollX = clampScroll(dragOriginScroll - (int) (mouseX - dragStartX));
            return true;
        }
        // Other buttons, and moves with no armed drag, go to the superclass.
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The flags are read before being reset; the reset happens on every release, so a drag
        // never outlives the button.
        boolean wasDrag = dragged;
        dragging = false;
        dragged = false;
        // A release that ended a real drag never claims; any other left release calls claimAt,
        // which does its own bounds check.
        if (button == 0 && !wasDrag) {
            if (claimAt(mouseX, mouseY)) return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Arrow keys move one column, the page keys move pageStep(), and Home and End jump to the
        // ends; every other key goes to the superclass.
        switch (keyCode) {
            case GLFW.GLFW_KEY_RIGHT -> { scrollX = clampScroll(scrollX + colStride); return true; }
            case GLFW.GLFW_KEY_LEFT -> { scrollX = clampScroll(scrollX - colStride); return true; }
            case GLFW.GLFW_KEY_PAGE_DOWN -> { scrollX = clampScroll(scrollX + pageStep()); return true; }
            case GLFW.GLFW_KEY_PAGE_UP -> { scrollX = clampScroll(scrollX - pageStep()); return true; }
            case GLFW.GLFW_KEY_HOME -> { scrollX = 0; return true; }
            case GLFW.GLFW_KEY_END -> { scrollX = maxScroll; return true; }
            default -> { return super.method_25404(keyCode, scanCode, modifiers); }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        int mid = (trackTop + trackBot) / 2;
        // The arrows sit outside the track rectangle and are tested first; each is live only while
        // drawn, and it pages by pageStep().
        if (maxScroll > 0 && scrollX > 0 && over(mouseX, mouseY, leftArrowX(), mid - ARROW_H / 2, ARROW_W, ARROW_H)) {
            playClick(); scrollX = clampScroll(scrollX - pageStep()); return true;
        }
        if (maxScroll > 0 && scrollX < maxScroll && over(mouseX, mouseY, rightArrowX(), mid - ARROW_H / 2, ARROW_W, ARROW_H)) {
            playClick(); scrollX = clampScroll(scrollX + pageStep()); return true;
        }

        // Arms a drag without consuming the press, so a click on a tile reaches claimAt on
        // release.
        if (mouseY >= trackTop && mouseY <= trackBot && mouseX >= trackX0 && mouseX <= trackX1) {
            dragging = true; dragged = false; dragStartX = mouseX; dragOriginScroll = scrollX;
            // Don't return: let a click on a tile fall through to the claim path on release.
        }

        // The footer buttons lie below trackBot, so they never compete with the track for a press.
        if (over(mouseX, mouseY, claimAllX, btnY, claimAllW, btnH)) {
            playClick();
            // Level -1 marks a Claim All request.
            ClientPlayNetworking.send(new RequestClaimPayload(-1, false));
            return true;
        }
        // With no spins this test is skipped and the press falls through.
        if (snap.availableSpins > 0 && over(mouseX, mouseY, spinX, btnY, spinW, btnH)) {
            // The spin wheel is opened through a server command.
            playClick();
            // The command is sent only when field_22787 and its field_1724 are both non-null.
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.field_1724.field_3944.method_45730("ascbp spin");
            }
            return true;
        }
        if (over(mouseX, mouseY, closeX, btnY, closeW, btnH)) {
            playClick();
            method_25419();
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Presses outside the viewport never claim, even on a tile partly scrolled out of view. Only
     * claimable tiles react; the first match sends that tier's level, with premium true for the
     * bottom row.
     */
    private boolean claimAt(double mouseX, double mouseY) {
        if (mouseY < trackTop || mouseY > trackBot || mouseX < trackX0 || mouseX > trackX1) return false;
        for (int i = 0; i < snap.tiers.size(); i++) {
            int colX = trackX0 + i * colStride - scrollX;
            int tileX = colX + (colStride - tileSize) / 2;
            BattlePassSnapshot.Tier t = snap.tiers.get(i);
            if (t.free != null && t.free.claimable && over(mouseX, mouseY, tileX, rowFreeY, tileSize, tileSize)) {
                playClick();
                ClientPlayNetworking.send(new RequestClaimPayload(t.level, false));
                return true;
            }
            if (t.prem != null && t.prem.claimable && over(mouseX, mouseY, tileX, rowPremY, tileSize, tileSize)) {
                playClick();
                ClientPlayNetworking.send(new RequestClaimPayload(t.level, true));
                return true;
            }
        }
        return false;
    }

    /**
     * Half-open test: the left and top edges count as inside, the right and bottom edges do not.
     */
    private static boolean over(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ===== Helpers =====

    private void drawRightText(class_332 ctx, String s, int rightX, int y, int color) {
        // Measures the string so that it ends exactly at rightX.
        int w = field_22793.method_1727(s);
        ctx.method_27535(field_22793, class_2561.method_43470(s), rightX - w, y, color);
    }

    /**
     * Memoises one icon per kind|id|count combination for the lifetime of this screen. Pokémon
     * icons are tried first when Cobblemon is loaded, and a null or empty result falls back to a
     * generic item lookup by the same id. Any throwable or empty stack yields a fixed fallback
     * item, and that fallback is cached too, so a failing key is not retried.
     */
    private class_1799 icon(String kind, String id, int count) {
        return iconCache.computeIfAbsent(kind + "|" + id + "|" + count, k -> {
            try {
                // Pokémon icon via CobblemonRender when Cobblemon is present.
                if ("pokemon".equals(kind) && CobblemonRender.isCobblemonLoaded()) {
                    class_1799 st = CobblemonRender.createPokemonItem(id);
                    if (st != null && !st.method_7960()) return st;
                }
                class_1799 st = UiTheme.itemOrEmpty(id, count);
                if (!st.method_7960()) return st;
            } catch (Throwable ignored) {}
            return new class_1799(class_1802.field_8407);
        });
    }

    /**
     * Draws four 1 px strips along the inside of the rectangle, so the border never grows its
     * footprint.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Does nothing when field_22787 is null.
     */
    private void playClick() {
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
