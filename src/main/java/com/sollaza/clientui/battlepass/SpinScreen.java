/*
 * Animates a vertical prize reel for the spin modal. The constructor caches one icon stack per
 * reel entry, method_25426 places the buttons, and method_25394 draws the window from the
 * fractional position field. Clicking spin switches to SPINNING and sends a RequestSpinPayload,
 * after which method_25393 scrolls the reel at a constant speed on each call. onSpinResult then
 * plans an eased landing that ends exactly on the winning entry. When the landing finishes, the
 * phase becomes DONE, the remaining-spin count is copied into the snapshot and a sound plays; a
 * failed outcome goes straight to ERROR.
 */
package com.sollaza.clientui.battlepass;

import com.sollaza.clientui.render.CobblemonRender;
import com.sollaza.clientui.ui.UiTheme;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * The Shiny Legendary Spin modal — a CS:GO-style case reel.
 * Icons are built by registry id via CobblemonRender, with a UiTheme fallback.
 */
public class SpinScreen extends class_437 {
    private enum Phase { IDLE, SPINNING, LANDING, DONE, ERROR }

    private SpinSnapshot snap;
    /**
     * Built once in the constructor in reel order, so icons.get(i) matches snap.reel.get(i) and
     * render never rebuilds stacks per frame.
     */
    private final List<class_1799> icons = new ArrayList<>(); // cache: one per reel entry

    // --- Reel animation state -------------------------------------------------
    private Phase phase = Phase.IDLE;
    /**
     * The integer part picks the reel index drawn in the landing cell and the fraction is the
     * scroll offset, so a whole-number position leaves a cell exactly aligned with the gold frame.
     */
    private double position;           // reel offset in fractional slots
    private double startPos, targetPos;
    private int landTick;
    private static final int LAND_DUR = 46; // ~2.3s ease-out landing
    private SpinOutcome result;
    private String error = "";
    private int flashTick;

    // --- Layout ---------------------------------------------------------------
    private static final int CELL = 58;
    private static final int GOLD = 0xFFFFD54A;
    private static final int FROST = 0xFF7FE3FF;
    private static final int FRAME = 0xFF2B2F44;

    private int spinX, spinY, spinW = 150, spinH = 30;
    private int closeX, closeY, closeW = 110, closeH = 26;

    public SpinScreen(SpinSnapshot snap) {
        super(class_2561.method_43470("Shiny Legendary Spin"));
        // A null snapshot becomes an empty one, so every later access to snap.reel and
        // snap.availableSpins has an object to read.
        this.snap = snap == null ? new SpinSnapshot() : snap;
        for (SpinSnapshot.Reel r : this.snap.reel) {
            icons.add(build(r.iconKind, r.iconId, r.iconCount));
        }
    }

    @Override
    protected void method_25426() {
        // Button rectangles are recomputed from the current screen size; until this runs they sit
        // at 0,0, and both drawing and click tests read these fields.
        spinX = (this.field_22789 - spinW) / 2;
        // Below the reel window and the two result lines under it, so the button covers neither.
        spinY = this.field_22790 / 2 + CELL * 3 / 2 + 24;
        closeX = (this.field_22789 - closeW) / 2;
        closeY = spinY + spinH + 8;
    }

    /** Server result arrived: kick off the landing on the supplied reel index. */
    public void onSpinResult(SpinOutcome outcome) {
        // A null outcome is dropped and the phase is left as it was, so the reel keeps spinning.
        if (outcome == null) return;
        this.result = outcome;
        // A failed outcome counts as idle afterwards, so the spin button returns if spins remain.
        if (!outcome.ok) {
            this.phase = Phase.ERROR;
            this.error = outcome.error;
            return;
        }
        // Clamped to at least 1 so the modulo steps below cannot divide by zero when the reel is
        // empty.
        int pool = Math.max(1, snap.reel.size());
        int base = (int) Math.floor(position);
        // 5 full extra loops forward, then land on the winning index.
        int target = base + 5 * pool;
        // Advances target to the next position whose slot equals reelIndex. Example: pool 10,
        // position 23.4 → base 23, target 73, 73 % 10 = 3, reelIndex 7 adds (7 − 3 + 10) % 10 = 4,
        // giving 77, which lands on slot 7.
        target += ((outcome.reelIndex - (target % pool)) + pool) % pool;
        // Starting from the current position, not base, keeps the reel from jumping back when the
        // landing begins.
        this.startPos = position;
        this.targetPos = target;
        this.landTick = 0;
        this.phase = Phase.LANDING;
    }

    @Override
    public void method_25393() {
        switch (phase) {
            // Constant 1.2 slots per call while waiting for the server's answer.
            case SPINNING -> position += 1.2;
            case LANDING -> {
                landTick++;
                double t = Math.min(1.0, landTick / (double) LAND_DUR);
                // Cubic ease-out: at t = 0.5, e = 1 − 0.125 = 0.875, so most of the distance is
                // covered early and the reel slows into place.
                double e = 1.0 - Math.pow(1.0 - t, 3); // cubic ease-out
                position = startPos + (targetPos - startPos) * e;
                if (t >= 1.0) {
                    // Snapped to the exact target so the fraction is zero and the winning cell
                    // sits squarely in the frame.
                    position = targetPos;
                    phase = Phase.DONE;
                    flashTick = 0;
                    // The spin count shown on screen is only updated here, so during the animation
                    // it still shows the pre-spin number.
                    if (result != null) snap.availableSpins = result.remainingSpins;
                    playDing();
                }
            }
            case DONE -> flashTick++;
            default -> {}
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0xF00A1622, 0xF6050A12);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2 - 10;

        ctx.method_27534(this.field_22793,
                class_2561.method_43470("✦ Shiny Legendary Spin ✦").method_27692(class_124.field_1067), cx, 28, GOLD);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Guaranteed shiny legendary"), cx, 42, 0xFFAAB2C6);

        // The early return also keeps the reel loop below from taking a modulo by a zero pool
        // size.
        if (snap.reel.isEmpty()) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("The spin isn't configured yet — check back soon.").method_27692(class_124.field_1061), cx, cy, 0xFFFF6666);
            drawButton(ctx, closeX, closeY, closeW, closeH, "Close", mouseX, mouseY, true);
            return;
        }

        // Window: 82px wide, 3 cells tall — one cell above and one below the landing cell.
        int winW = 82;
        int winX = cx - winW / 2;
        int winTop = cy - CELL / 2;
        // The window spans three cells: from one CELL above the landing cell's top to two CELLs
        // below it.
        int windowTop = winTop - CELL;
        int windowBot = winTop + CELL * 2;
        ctx.method_25296(winX, windowTop, winX + winW, windowBot, 0xFF141B2A, 0xFF0A0F1A);
        drawBorder(ctx, winX, windowTop, winW, windowBot - windowTop, FRAME);

        // Clipped strip: draw enough cells to cover the window.
        ctx.method_44379(winX, windowTop, winX + winW, windowBot);
        int pool = snap.reel.size();
        int baseIndex = (int) Math.floor(position);
        double frac = position - baseIndex;
        // Four cells cover the three-cell window, since a fractional offset leaves a partial cell
        // showing at the top and bottom.
        for (int k = -1; k <= 2; k++) {
            // The double modulo keeps the index non-negative: with pool 10 and baseIndex 0, k = −1
            // gives (−1 % 10) = −1, then +10 and % 10 yield 9.
            int idx = (((baseIndex + k) % pool) + pool) % pool;
            // Cell k starts (k − frac) cells below winTop, so a growing position moves cells
            // upward, and at frac 0 cell k = 0 fills the landing cell.
            int y = winTop + (int) ((k - frac) * CELL);
            drawReelCell(ctx, winX, y, winW, idx);
        }
        ctx.method_44380();

        // Gold selector lines + chevron pointers over the landing window.
        drawBorder(ctx, winX - 1, winTop - 1, winW + 2, CELL + 2, GOLD);
        ctx.method_27535(this.field_22793, class_2561.method_43470("▶"), winX - 14, winTop + CELL / 2 - 4, GOLD);
        ctx.method_27535(this.field_22793, class_2561.method_43470("◀"), winX + winW + 4, winTop + CELL / 2 - 4, GOLD);

        // Landing flash + result name.
        if (phase == Phase.DONE && result != null) {
            if (flashTick < 8) {
                // Alpha fades from 0x8C at flashTick 0 to 70 at flashTick 4 and reaches zero by 8.
                int a = (int) (0x8C * (1.0f - flashTick / 8.0f));
                ctx.method_25294(0, 0, this.field_22789, this.field_22790, (a << 24) | 0xFFF6C8);
            }
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("You won!").method_27692(class_124.field_1067), cx, windowBot + 10, GOLD);
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470(result.name).method_27692(class_124.field_1067), cx, windowBot + 24, 0xFFD9A6FF);
        } else if (phase == Phase.ERROR) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470(error).method_27692(class_124.field_1061), cx, windowBot + 12, 0xFFFF6666);
        } else {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Spins available: " + snap.availableSpins), cx, windowBot + 12, FROST);
        }

        // Must match the idle test in method_25402, which decides whether clicks can start a spin.
        boolean idle = phase == Phase.IDLE || phase == Phase.DONE || phase == Phase.ERROR;
        boolean canSpin = idle && snap.availableSpins > 0;
        if (canSpin) {
            drawButton(ctx, spinX, spinY, spinW, spinH, phase == Phase.DONE ? "Spin Again" : "✦ SPIN", mouseX, mouseY, true);
            drawButton(ctx, closeX, closeY, closeW, closeH, "Close", mouseX, mouseY, true);
        } else if (idle) {
            // With no spins left, Close takes the spin button's place at spinY, and the click
            // handler also tests that spot.
            drawButton(ctx, closeX, spinY, closeW, closeH, "Close", mouseX, mouseY, true);
        } else {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Spinning…"), cx, spinY + 8, 0xFF9FE6FF);
        }
    }

    private void drawReelCell(class_332 ctx, int x, int y, int w, int idx) {
        SpinSnapshot.Reel r = snap.reel.get(idx);
        // Falls back to a fixed stack if the index is past the cached icon list.
        class_1799 icon = idx < icons.size() ? icons.get(idx) : new class_1799(class_1802.field_8407);
        // Scale the 16px item up to 34px.
        int isz = 34;
        float sc = isz / 16f;
        // The icon is centred and then moved 10px left to leave room for the name. With w = 82 and
        // isz = 34, ix = x + 14, leaving 82 − 14 − 34 − 6 = 28px for the name.
        int ix = x + (w - isz) / 2 - 10;
        int iy = y + (CELL - isz) / 2;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(ix, iy, 0.0f);
        ctx.method_51448().method_22905(sc, sc, 1.0f);
        ctx.method_51427(icon, 0, 0);
        ctx.method_51448().method_22909();

        // Name clipped to the right of the icon, to the space left before the window's edge.
        String name = trim(r.name, x + w - ix - isz - 6);
        ctx.method_27535(this.field_22793, class_2561.method_43470(name), ix + isz + 6, y + CELL / 2 - 4,
                0xFFE8D9FF);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (button == 0) {
            boolean idle = phase == Phase.IDLE || phase == Phase.DONE || phase == Phase.ERROR;
            // This also checks for a non-empty reel; render shows no spin button in that case.
            boolean canSpin = idle && snap.availableSpins > 0 && !snap.reel.isEmpty();
            // Spin is tested before Close, so the Close rectangle at spinY cannot steal a click
            // meant for an active spin button.
            if (canSpin && over(mx, my, spinX, spinY, spinW, spinH)) {
                playClick();
                result = null;
                // Setting SPINNING before sending makes canSpin false, so further clicks cannot
                // send another request until a result or error arrives.
                phase = Phase.SPINNING;
                ClientPlayNetworking.send(new RequestSpinPayload());
                return true;
            }
            if (over(mx, my, closeX, closeY, closeW, closeH) || over(mx, my, closeX, spinY, closeW, closeH)) {
                playClick();
                this.method_25419();
                return true;
            }
        }
        return super.method_25402(mx, my, button);
    }

    // ----------------------------------------------------------------- Helpers

    private void drawButton(class_332 ctx, int x, int y, int w, int h, String label, int mouseX, int mouseY, boolean enabled) {
        // Hover colours apply only when enabled; every caller passes true.
        boolean hover = enabled && over(mouseX, mouseY, x, y, w, h);
        int top = enabled ? (hover ? 0xFFE0B23A : 0xFFC8952A) : 0xFF33384A;
        int bot = enabled ? (hover ? 0xFFC8952A : 0xFF8A6416) : 0xFF23283A;
        ctx.method_25296(x, y, x + w, y + h, top, bot);
        drawBorder(ctx, x, y, w, h, enabled ? GOLD : 0xFF55607A);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(label).method_27692(class_124.field_1067), x + w / 2, y + (h - 8) / 2,
                enabled ? 0xFF201400 : 0xFF8890A4);
    }

    private static boolean over(double mx, double my, int x, int y, int w, int h) {
        // The rectangle is half-open: a point at x + w or y + h falls outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private String trim(String s, int maxWidth) {
        if (this.field_22793.method_1727(s) <= maxWidth) return s;
        // Characters are dropped until the text plus the ellipsis fits or one character remains; a
        // single character plus the ellipsis can still exceed maxWidth.
        while (s.length() > 1 && this.field_22793.method_1727(s + "…") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "…";
    }

    private class_1799 build(String kind, String id, int count) {
        try {
            // Entries of kind "pokemon" go through CobblemonRender only when it reports Cobblemon
            // as loaded. Other entries, and pokemon stacks that come back null or empty, fall
            // through to UiTheme.itemOrEmpty.
            if ("pokemon".equals(kind) && CobblemonRender.isCobblemonLoaded()) {
                class_1799 st = CobblemonRender.createPokemonItem(id);
                if (st != null && !st.method_7960()) return st;
            }
            class_1799 st = UiTheme.itemOrEmpty(id, count);
            if (!st.method_7960()) return st;
        } catch (Throwable ignored) {
        }
        // Reached when both lookups give empty stacks or any Throwable is raised, so the
        // constructor never fails on a bad reel entry.
        return new class_1799(class_1802.field_8407);
    }

    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // Four 1px strips drawn inside the rectangle: top, bottom, left and right.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private void playClick() {
        // Skipped when field_22787 is null, so a missing reference produces no sound rather than
        // an exception.
        if (this.field_22787 != null) this.field_22787.method_1483()
                .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    private void playDing() {
        if (this.field_22787 != null) this.field_22787.method_1483()
                .method_4873(class_1109.method_4758(class_3417.field_15195, 1.0f));
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
