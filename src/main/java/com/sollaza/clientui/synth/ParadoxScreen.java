/*
 * Paged screen over the snapshot's synthesis options. On init it loads the concept art, sizes the
 * panel to the art's aspect, downscales the art to that panel's physical pixel size and registers
 * it as a live texture, then builds four buttons. Each frame draws the scrim, art, the current
 * option's model and cost lines, then the buttons and a timed result flash. Synthesize sends a
 * RequestCraftPayload; the reply enters through onCraftResult, which swaps the snapshot and starts
 * a 40-tick flash that tick counts down, and the live texture is released on close.
 */
package com.sollaza.clientui.synth;

import com.sollaza.clientui.render.CobblemonRender;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The Paradox Synthesizer client screen:
 * a dim gradient scrim, a bordered tech panel showing the composed concept art,
 * prev/next arrows to flip through your eligible catches, and a Synthesize button.
 */
public class ParadoxScreen extends class_437 {

    /**
     * Replaced by onCraftResult; its options list may be null or empty, which current and cycle
     * both check.
     */
    private SynthSnapshot snap;
    /**
     * Clamped into range lazily by current and wrapped by cycle, so it can briefly point past the
     * list after the snapshot shrinks.
     */
    private int index = 0;

    // --- Concept art (downscaled to its display size before upload). ---
    private final class_2960 art;          // full-resolution source to sample
    /**
     * The id under which the downscaled texture is registered in init and released when the screen
     * closes.
     */
    private final class_2960 panelTexId;   // our scaled live texture
    /**
     * True only when the source PNG decoded; false makes layout use a 5:8 panel and render draw a
     * gradient instead, and it is also cleared if the upload fails.
     */
    private boolean artPresent;
    /**
     * Overwritten with the decoded image size; layout reads them only when art is present.
     */
    private int srcW = 8, srcH = 5;        // source dimensions (for aspect)
    /**
     * Passed to the blit as both region and texture size so the whole texture is mapped onto the
     * panel.
     */
    private int scaledW = 1, scaledH = 1;  // texture dimensions actually used

    // --- Panel geometry (art aspect, clamped to the screen with a margin) ---
    private int px, py, pw, ph;

    /**
     * Created in init; render toggles their visibility and the Synthesize button's active state
     * per option.
     */
    private ChromeButton synthBtn, prevBtn, nextBtn, closeBtn;

    // --- Cached 3D model stacks per paradox species ---
    private final Map<String, class_1799> modelCache = new HashMap<>();

    // --- Reveal / post-craft feedback ---
    private int resultTick = 0; // ticks left for the result flash
    /**
     * Message and colour choice for the flash, set together by onCraftResult.
     */
    private String resultMsg = "";
    private boolean resultSuccess = false;

    private static final int PURPLE = 0xFFC77DFF;
    private static final int GOLD = 0xFFFFD54A;
    private static final int AQUA = 0xFF7FE6FF;
    /**
     * Anchor codes understood by drawFittedText for placing text relative to its x.
     */
    private static final int ANCHOR_LEFT = 0;
    private static final int ANCHOR_CENTER = 1;
    private static final int ANCHOR_RIGHT = 2;

    public ParadoxScreen(SynthSnapshot snap) {
        super(class_2561.method_43470("Paradox Synthesizer"));
        this.snap = snap;
        // Concept art keyed by the snapshot's artKey:
        // assets/asc/textures/gui/synth/<artKey>.png.
        String key = (snap.artKey == null || snap.artKey.isBlank()) ? "paradox_synthesizer" : snap.artKey;
        this.art = class_2960.method_60655("asc", "textures/gui/synth/" + key + ".png");
        this.panelTexId = class_2960.method_60655("asc-essentials", "synth_live");
    }

    /**
     * Re-reads the art on each run and re-registers the texture under the same id.
     */
    @Override
    protected void method_25426() {
        // Downscale the concept art to its on-screen size once, on open.
        class_1011 srcImg = null;
        // Reset first so a failed reload does not keep the previous run's state.
        artPresent = false;
        if (this.field_22787 != null) {
            // The lookup yields an empty Optional when the PNG is missing, leaving the gradient
            // fallback.
            Optional<class_3298> res = this.field_22787.method_1478().method_14486(art);
            if (res.isPresent()) {
                try (InputStream in = res.get().method_14482()) {
                    srcImg = class_1011.method_4309(in); srcW = srcImg.method_4307(); srcH = srcImg.method_4323(); artPresent = true;
                } catch (Exception ignored) { artPresent = false; srcImg = null; }
            }
        }
        // Must run after the source size is known and before scaling, because the texture size is
        // derived from pw and ph.
        this.layout();

        if (artPresent && srcImg != null && this.field_22787 != null) {
            try {
                // pw and ph are GUI units; multiplying by the GUI scale gives physical pixels,
                // e.g. a 540-wide panel at scale 2 becomes a 1080-wide texture, so the art is
                // sampled about one texel per screen pixel.
                double guiScale = this.field_22787.method_22683().method_4495();
                scaledW = Math.max(1, (int) Math.round(pw * guiScale));
                scaledH = Math.max(1, (int) Math.round(ph * guiScale));
                class_1011 scaled = resample(srcImg, scaledW, scaledH);
                // The texture takes the scaled image, while the finally block frees only the
                // full-size source whether or not scaling succeeded.
                class_1043 tex = new class_1043(scaled);
                tex.method_4527(false, false); // crisp, cheap sampling
                this.field_22787.method_1531().method_4616(panelTexId, tex);
            } catch (Exception ignored) { artPresent = false; }
            finally { srcImg.close(); }
        }

        // Clears widgets from an earlier init so re-running it does not stack duplicate buttons.
        this.method_37067();
        int arrowW = 28, arrowH = 40;
        // Arrows sit vertically centred on the panel, lifted 10 px.
        int arrowY = py + ph / 2 - arrowH / 2 - 10;
        prevBtn = new ChromeButton(px + 8, arrowY, arrowW, arrowH, "‹", b -> this.cycle(-1));
        nextBtn = new ChromeButton(px + pw - 8 - arrowW, arrowY, arrowW, arrowH, "›", b -> this.cycle(1));

        // Width is capped at 260 and at the panel width minus 40, e.g. a 200-wide panel gives 160;
        // centring on the screen width matches the panel since the panel is centred too.
        int sw = Math.min(260, pw - 40);
        synthBtn = new ChromeButton((this.field_22789 - sw) / 2, py + ph - 52, sw, 40, "✦ Synthesize", b -> this.doSynthesize());

        int cs = 20;
        // Plays the click before closing so the sound is queued while the client is still
        // available.
        closeBtn = new ChromeButton(px + pw - cs - 6, py + 6, cs, cs, "✕", b -> { this.playClick(); this.method_25419(); });

        // Registered as children so they get input; render draws them itself after the panel
        // content.
        this.method_37063(prevBtn);
        this.method_37063(nextBtn);
        this.method_37063(synthBtn);
        this.method_37063(closeBtn);
    }

    /** Fit the panel to the art's aspect ratio, clamped on-screen. */
    private void layout() {
        // Width leaves a 40 px margin per side and is capped at 620; height follows the art's
        // aspect or 5:8. Example: a 427x240 screen with 1600x1000 art gives w=347, h=216, over
        // maxH=190, so h=190 and w=190*1600/1000=304.
        int w = Math.min(this.field_22789 - 80, 620);
        int h = artPresent ? w * srcH / srcW : w * 5 / 8;
        int maxH = this.field_22790 - 50;
        if (h > maxH) { h = maxH; if (artPresent) w = h * srcW / srcH; }
        pw = w; ph = h;
        // Centres the panel; all other drawing is placed relative to px and py.
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;
    }

    /**
     * Returns null with no options; otherwise clamps index as a side effect so callers always get
     * a valid entry.
     */
    private SynthOption current() {
        if (snap.options == null || snap.options.isEmpty()) return null;
        if (index < 0) index = 0;
        if (index >= snap.options.size()) index = snap.options.size() - 1;
        return snap.options.get(index);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Dim gradient scrim.
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0xE6070912, 0xF2030408);

        // Concept art as the panel backdrop. Blit our
        // downscaled texture (scaledW x scaledH) stretched to panel dimensions.
        if (artPresent) {
            // Draws the whole scaledW x scaledH texture stretched into the pw x ph panel.
            ctx.method_25293(panelTexId, px, py, pw, ph, 0.0F, 0.0F, scaledW, scaledH, scaledW, scaledH);
        } else {
            // Fallback when no art: a dark vertical gradient plus a translucent purple sheen over
            // the top half.
            ctx.method_25296(px, py, px + pw, py + ph, 0xFF241633, 0xFF0C0716);
            ctx.method_25296(px, py, px + pw, py + ph / 2, 0x33C77DFF, 0x00000000);
        }
        drawBorder(ctx, px, py, pw, ph, 0xFF6A4CA0);

        drawScaled(ctx, "✦ Paradox Synthesizer", px + pw / 2, py + 12, PURPLE, 1.2f);

        SynthOption o = current();
        // Captured before drawing so the flash decision matches the tick value at frame start.
        boolean revealing = resultTick > 0;

        if (o == null) {
            drawFittedText(ctx, "No eligible base Pokémon", px + pw / 2, py + ph / 2 - 20, 0xFFFF6B6B, pw - 40, ANCHOR_CENTER);
            drawFittedText(ctx, "Bring a counterpart — Salamence, Donphan, Hydreigon…", px + pw / 2, py + ph / 2 + 2, 0xFFB9A9D9, pw - 40, ANCHOR_CENTER);
            // Only the close button stays visible when there is nothing to craft.
            prevBtn.field_22764 = nextBtn.field_22764 = synthBtn.field_22764 = false;
        } else {
            // Arrows appear only with two or more options; Synthesize stays visible but is
            // disabled when the option is not craftable.
            prevBtn.field_22764 = nextBtn.field_22764 = snap.options.size() > 1;
            synthBtn.field_22764 = true;
            synthBtn.field_22763 = o.craftable;

            // --- Rendered Pokémon 3D model of the result ---
            class_1799 model = modelFor(o.paradoxSpecies);
            // The item is scaled from its 16 px size to 96 px (factor 6), then drawn at the
            // translated origin so it fills a 96x96 box centred on the panel.
            int modelSize = 96;
            int mx = px + pw / 2 - modelSize / 2;
            int my = py + 40;
            int modelY = my - (o.special ? 20 : 0); // lift special entries higher
            // A missing Cobblemon lookup yields an empty stack, in which case no model is drawn.
            if (model != null && !model.method_7960()) {
                float sc = modelSize / 16.0f;
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(mx, modelY, 0.0f);
                ctx.method_51448().method_22905(sc, sc, 1.0f);
                ctx.method_51427(model, 0, 0);
                ctx.method_51448().method_22909();
            }

            // Name, base and cost lines all hang below the model box, whether or not it was
            // lifted.
            int ny = my + modelSize + 8;
            drawScaled(ctx, o.paradoxDisplay, px + pw / 2, ny, 0xFFFFFFFF, 1.5f);
            // Base line (+ ✦ when the base catch is Shiny).
            String fromLine = (!o.special && !o.hasBase)
                    ? "🔒 needs " + o.baseDisplay + " in your party"
                    : "from " + o.baseDisplay + (o.baseShiny ? " ✦" : "") + (o.special ? "" : "  ·  Lv " + o.baseLevel);
            // Locked entries (not special and no base) get a red tint matching the padlock text.
            drawFittedText(ctx, fromLine, px + pw / 2, ny + 16, (!o.special && !o.hasBase) ? 0xFFFF9E9E : 0xFFB9A9D9, pw - 60, ANCHOR_CENTER);

            // A non-empty costs list replaces the DNA lines; each ingredient row sits 12 px below
            // the previous one, starting at ny+30.
            if (o.costs != null && !o.costs.isEmpty()) {
                // Recipe with ingredient costs: show each ingredient as met / missing.
                int cy = ny + 30;
                for (SynthOption.Cost c : o.costs) {
                    drawFittedText(ctx, (c.met ? "✓ " : "✗ ") + c.label, px + pw / 2, cy,
                            c.met ? 0xFF7CFF9E : 0xFFFF6B6B, pw - 60, 1);
                    cy += 12;
                }
            } else {
                // DNA cost line (tinted by DNA type).
                int dnaCol = "FUTURE".equals(o.dnaType) ? AQUA : GOLD;
                // "FUTURE".equals also handles a null dnaType, which falls to gold; e.g. dnaCost 3
                // renders "3× " followed by the DNA name.
                String costLine = o.dnaCost + "× " + o.dnaName;
                drawFittedText(ctx, costLine, px + pw / 2, ny + 30, dnaCol, pw - 60, ANCHOR_CENTER);

                // Inventory line.
                String have = "You have " + o.haveDna + " / " + o.dnaCost + (o.craftable ? "  ✓" : "  ✗");
                // The tick or cross and the colour come from the server's craftable flag, not from
                // comparing haveDna to dnaCost here.
                drawFittedText(ctx, have, px + pw / 2, ny + 42, o.craftable ? 0xFF7CFF9E : 0xFFFF6B6B, pw - 60, ANCHOR_CENTER);
            }

            // Paging indicator.
            String pager = (index + 1) + " / " + snap.options.size();
            // One-based for display, e.g. index 0 of 3 shows "1 / 3".
            drawFittedText(ctx, pager, px + pw / 2, py + ph - 66, 0xFF8A7DB0, 120, ANCHOR_CENTER);
        }

        // Widgets (buttons) — render them, then overlay the flash.
        for (class_364 child : this.method_25396()) {
            // Only clickable widgets are drawn, so the flash painted afterwards lies over the
            // buttons.
            if (child instanceof class_339 w) w.method_25394(ctx, mouseX, mouseY, delta);
        }

        // --- Post-craft flash + result line ---
        if (revealing) {
            // f falls from 1 to 0 over 40 ticks; alpha rises from 0 at f=1 to 120 at f=0.5 and
            // falls back to 0 at f=0. Example: resultTick 30 gives f=0.75, alpha 120*1*0.5=60;
            // resultTick 10 gives f=0.25, alpha 120*0.5*1=60.
            float f = resultTick / 40.0f;
            int a = (int) (120 * Math.min(1f, f * 2f) * (1f - Math.max(0f, (f - 0.5f) * 2f)));
            // RGB only, with alpha zero, so the computed alpha can be OR-ed into the top byte.
            int col = resultSuccess ? 0x00FFF6C8 : 0x00FF9090;
            ctx.method_25294(px, py, px + pw, py + ph, (a & 0xFF) << 24 | col);
            drawFittedText(ctx, resultMsg, px + pw / 2, py + ph - 84, resultSuccess ? 0xFFFFE9A8 : 0xFFFFB0B0, pw - 40, ANCHOR_CENTER);
        }
    }

    /**
     * Runs once per client tick, making the flash last 40 ticks regardless of frame rate.
     */
    @Override
    public void method_25393() { if (resultTick > 0) resultTick--; }

    /**
     * Silently ignores presses when there are no options, without a click sound.
     */
    private void cycle(int d) {
        if (snap.options == null || snap.options.isEmpty()) return;
        int n = snap.options.size();
        // Double modulo keeps negative steps in range, e.g. index 0, d=-1, n=3 gives ((-1%3)+3)%3
        // = 2.
        index = ((index + d) % n + n) % n;
        playClick();
    }

    /**
     * Rechecks craftable, since the button state is only refreshed at render time.
     */
    private void doSynthesize() {
        SynthOption o = current();
        if (o == null || !o.craftable) return;
        playClick();
        // Sends the party slot and species; the screen stays open until onCraftResult arrives.
        ClientPlayNetworking.send(new RequestCraftPayload(o.partySlot, o.paradoxSpecies));
    }

    /** Applies the server's reply to a craft request. */
    public void onCraftResult(CraftOutcome o) {
        // A reply without a snapshot keeps the current one.
        snap = (o.snapshot != null) ? o.snapshot : snap;
        // Pulls index back if the list shrank, e.g. index 2 with a new list of 2 becomes 1, and an
        // empty list gives 0.
        if (index >= snap.options.size()) index = Math.max(0, snap.options.size() - 1);
        this.resultMsg = o.message;
        this.resultSuccess = o.success;
        // 40 matches the divisor used for the flash fade in render.
        this.resultTick = 40;
        if (this.field_22787 != null) {
            class_1144 sm = this.field_22787.method_1483();
            // Success and failure use different sounds, the failure one at pitch 1.2.
            if (o.success) sm.method_4873(class_1109.method_4758(class_3417.field_14703, 1.0f));
            else sm.method_4873(class_1109.method_47978(class_3417.field_14624, 1.2f));
        }
    }

    /** Cached Cobblemon 3D model stack for a paradox species. */
    private class_1799 modelFor(String paradoxSpecies) {
        // Caches every result including empty stacks, so a failed species lookup is not retried
        // each frame.
        return modelCache.computeIfAbsent(paradoxSpecies, sp -> {
            try {
                return CobblemonRender.getSpeciesItemStack(sp);
            } catch (Throwable t) {
                return class_1799.field_8037;
            }
        });
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override public boolean method_25421() { return false; }

    /** Release the downscaled panel texture when the screen closes. */
    @Override public void method_25432() {
        // Only released when init actually registered it, which artPresent tracks.
        if (this.field_22787 != null && artPresent) this.field_22787.method_1531().method_4615(panelTexId);
    }

    // --- Sound ---
    private void playClick() {
        if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    // --- Text helpers ---
    /** Draws text, shrunk to fit maxWidth if it's too wide. anchor: 0 left, 1 center, 2 right (of anchorX). */
    private void drawFittedText(class_332 ctx, String s, int anchorX, int y, int color, int maxWidth, int anchor) {
        // Shrinks only when the text is too wide, e.g. width 300 into maxWidth 240 gives scale 0.8
        // and drawn width 240, so a centred anchor starts 120 px left of anchorX; a maxWidth of 0
        // or less disables shrinking.
        int tw = this.field_22793.method_1727(s);
        float scale = (tw > maxWidth && maxWidth > 0) ? (float) maxWidth / tw : 1.0f;
        float drawnW = tw * scale;
        float x = (anchor == ANCHOR_LEFT) ? anchorX : (anchor == ANCHOR_RIGHT ? anchorX - drawnW : anchorX - drawnW / 2f);
        // Push and pop keep the translate and scale from leaking into later drawing.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_27535(this.field_22793, class_2561.method_43470(s), 0, 0, color);
        ctx.method_51448().method_22909();
    }

    /** Draws text uniformly scaled and centered at cx (for hero titles). */
    private void drawScaled(class_332 ctx, String s, int cx, int y, int color, float scale) {
        // Centres in scaled space around the translated origin, so the text stays centred at cx at
        // any scale; unlike drawFittedText there is no width limit.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, y, 0.0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_27534(this.field_22793, class_2561.method_43470(s), 0, 0, color);
        ctx.method_51448().method_22909();
    }

    /**
     * Four 1 px filled strips along the edges, all inside the given w x h box.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /** Box-average downscale of src to tw×th. */
    private static class_1011 resample(class_1011 src, int tw, int th) {
        // Each target pixel averages its source box [sy0,sy1) x [sx0,sx1); long arithmetic keeps
        // y*sh from overflowing.
        int sw = src.method_4307(), sh = src.method_4323();
        class_1011 out = new class_1011(tw, th, false);
        for (int y = 0; y < th; y++) {
            // The max with sy0+1 guarantees at least one source row when upscaling, e.g. sh 5 to
            // th 10 at y=3 gives rows 1..2; downscaling sh 1000 to th 500 at y=3 averages rows 6
            // and 7.
            int sy0 = (int) ((long) y * sh / th), sy1 = Math.min(sh, Math.max(sy0 + 1, (int) ((long) (y + 1) * sh / th)));
            for (int x = 0; x < tw; x++) {
                int sx0 = (int) ((long) x * sw / tw), sx1 = Math.min(sw, Math.max(sx0 + 1, (int) ((long) (x + 1) * sw / tw)));
                long a = 0, r = 0, g = 0, b = 0, cnt = 0;
                for (int yy = sy0; yy < sy1; yy++) for (int xx = sx0; xx < sx1; xx++) {
                    int c = src.method_4315(xx, yy);
                    // Each 8-bit channel is summed separately, so the packed channel order is
                    // preserved in the output.
                    a += (c >>> 24) & 0xFF; r += (c >>> 16) & 0xFF; g += (c >>> 8) & 0xFF; b += c & 0xFF; cnt++;
                }
                // Defensive guard against division by zero, though the min and max bounds give
                // each box at least one pixel when the source is non-empty.
                if (cnt == 0) cnt = 1;
                out.method_4305(x, y, (int) ((a / cnt & 0xFF) << 24 | (r / cnt & 0xFF) << 16 | (g / cnt & 0xFF) << 8 | (b / cnt & 0xFF)));
            }
        }
        return out;
    }

    /** Flat ASC chrome button (hover accent + clean themed border). */
    private class ChromeButton extends class_4185 {
        private final String label;
        ChromeButton(int x, int y, int w, int h, String label, class_4185.class_4241 onPress) {
            super(x, y, w, h, class_2561.method_43470(label), onPress, class_4185.field_40754);
            this.label = label;
        }
        @Override protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            boolean enabled = this.field_22763, hover = this.method_49606();
            // Disabled buttons turn grey regardless of hover; enabled ones brighten their gradient
            // under the mouse.
            int top = enabled ? (hover ? 0xFF7B4FD0 : 0xFF5A34B0) : 0xFF3A3A3A;
            int bot = enabled ? (hover ? 0xFF5A34B0 : 0xFF3A1E7A) : 0xFF262626;
            ctx.method_25296(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, top, bot);
            drawBorder(ctx, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, enabled ? 0xFFC79FFF : 0xFF555555);
            // Vertically centred assuming an 8 px text height, and shrunk to the button width
            // minus 8.
            drawFittedText(ctx, label, this.method_46426() + this.field_22758 / 2, this.method_46427() + (this.field_22759 - 8) / 2, enabled ? 0xFFFFFFFF : 0xFF999999, this.field_22758 - 8, ANCHOR_CENTER);
        }
    }
}
