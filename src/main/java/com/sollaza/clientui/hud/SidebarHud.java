package com.sollaza.clientui.hud;

import com.sollaza.clientui.AscClientUi;
import com.sollaza.clientui.ui.UiTheme;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5481;
import net.minecraft.class_7532;

/**
 * The single sidebar panel in the top-right corner of the HUD.
 *
 * <p>It is a <b>contested</b> slot: each namespace holds one document with a {@code priority}.
 * Only the TOP one is drawn (newer wins ties) — when it is cleared, the panel falls back to
 * whatever of lesser priority is still held.
 *
 * <p>Everything is wrapped — a HUD draw must never crash the frame.
 */
public final class SidebarHud {

    private SidebarHud() {
    }

    /** The held documents, by namespace, plus their SEQUENCE (newer wins ties). */
    private static final Map<String, SidebarDoc> DOCS = new LinkedHashMap<>();
    private static final Map<String, Long> SEQ = new LinkedHashMap<>();
    private static long seqCounter = 0L;

    /** True when the player HID the sidebar: the panel folds into a slim tab at the screen edge
     *  showing the toggle key, so the key is never forgotten. Resets on server join; the keybind
     *  toggles it. */
    private static boolean hidden = false;

    // ---- draw-path diagnostics (read by /ascui) -----------------------------------------------
    /** Frames the registered callback actually ran on. Zero = the callback itself is not installed. */
    private static long frames = 0L;
    /** Frames that painted the panel. */
    private static long painted = 0L;
    /** Why the LAST frame skipped (null = it painted). */
    private static String lastSkip = "no frame yet";
    /** Last draw error (deduped — {@link #errorCount} is the running total). */
    private static String lastError;
    private static long errorCount = 0L;
    /** Documents that reached {@link #accept} at all (distinguishes "the server never pushed" from
     *  "parsed but dropped" from "drawn"). */
    private static long docsReceived = 0L;
    private static long lastDocMs = 0L;

    private static final int PAD = 5;
    private static final int ROW_H = 10;
    /** Line spacing for a row's wrapped continuation lines (smaller than {@link #ROW_H} so a wrapped
     *  note reads as "one item", not ten)
     */
    private static final int WRAP_H = 9;
    /** A row's optional gauge — 2px tall. */
    private static final int BAR_H = 2;
    private static final int MARGIN_RIGHT = 4;
    /** The panel's top gap when no status-effect icons are shown. */
    private static final int TOP_MARGIN = 6;
    /** A row icon naming this resolves to the LOCAL player's textured head. Anything else is an
     *  item registry id. */
    public static final String PLAYER_HEAD_ICON = "$playerhead";
    private static final int MIN_W = 96;
    private static final int MAX_W = 200;
    private static final int BORDER = 4;

    /** The panel never claims more than this fraction of the window in BOTH dimensions — a one-skill
     *  tree must not bloat into a wall, and a forty-skill tree must still leave room for gameplay. */
    private static final float BUDGET_W = 0.34f;
    private static final float BUDGET_H = 0.55f;

    /** The player's scale preference: 0 = AUTO (shrink the panel to fit the budget), 1-4 = draw
     *  the panel as if at that GUI scale, limited only by the window size (so it can overflow the
     *  budget). Persisted in {@code hud.scale}. */
    private static int scaleOverride = 0;
    /** The last drawn scale and unit size, for {@link #scaleReport}. */
    private static float lastScale = 1.0f;
    private static int lastW;
    private static int lastH;

    // ---- the stone-frame palette (0xAARRGGBB) ---------------------------------------------------
    private static final int EDGE = 0xFF08151F;        // outer carve shadow
    private static final int STONE_HI = 0xFFE9F6FF;    // lit top/left rim
    private static final int STONE = 0xFFA9CDE8;       // stone body
    private static final int STONE_LO = 0xFF547FA6;    // shaded bottom/right rim
    private static final int INNER_TOP = 0xF0132C4A;
    private static final int INNER_BOT = 0xF0081524;
    private static final int TITLE_BG_TOP = 0xFF1B3A5E;
    private static final int TITLE_BG_BOT = 0xFF102844;
    private static final int DIVIDER = 0xFF4E86B8;

    /** gap between inline chips */
    private static final int CHIP_GAP = 7;
    /** height of one chip line */
    private static final int CHIP_H = 11;
    /** A chip ROW's claim on the panel width is capped to this — a wide row of chips wraps onto
     *  extra lines instead of widening the whole panel. */
    private static final int CHIP_SOFT_MAX_W = 160;

    /** Height of one button row (13px slab + 3px gap) and the gap between buttons. */
    private static final int BTN_H = 16;
    private static final int BTN_GAP = 4;
    /** Slab padding around a button's key-cap + text. */
    private static final int BTN_PAD = 4;

    /** The button palette: a dark embossed slab with a lit top edge. */
    private static final int BTN_TOP = 0xFF2A5480;
    private static final int BTN_BOT = 0xFF16304F;
    private static final int BTN_HI = 0xFF6FA8D6;
    /** Key-cap tile (the physical key you press) — pale plate, dark glyph. */
    private static final int KEYCAP_BG = 0xFFDCEEFF;
    private static final int KEYCAP_TEXT = 0xFF0E2440;

    /** Background-only falling snow: a fixed set of small flakes inside the frame. */
    private static final int SNOW_COUNT = 14;
    private static final int SNOW_BRIGHT = 0x70FFFFFF;
    private static final int SNOW_DIM = 0x40CFE8FF;

    public static void register() {
        loadConfig();
        HudRenderCallback.EVENT.register((ctx, tickDelta) -> {
            frames++;
            try {
                render(ctx);
            } catch (Throwable t) {
                // Never crash the frame — but DON'T swallow the failure either. Log ONCE per
                // distinct error, and count all.
                errorCount++;
                // The signature is the exception text plus its top stack frame. The same failure
                // repeating every frame is logged once, while the counter still counts every
                // frame.
                String sig = t.toString();
                StackTraceElement[] st = t.getStackTrace();
                if (st != null && st.length > 0) {
                    sig += " at " + st[0].getFileName() + ":" + st[0].getLineNumber();
                }
                if (!sig.equals(lastError)) {
                    lastError = sig;
                    AscClientUi.LOGGER.warn("HUD sidebar draw failed — the overlay will not appear"
                            + " until this is fixed. Run /ascui for the current state.", t);
                }
                // A failed frame is recorded as a skip, so the diagnosis shows the error instead
                // of a stale "drew the panel".
                lastSkip = "draw threw: " + sig;
            }
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> hidden = false);
        AscClientUi.LOGGER.info("HUD sidebar renderer registered (HudRenderCallback).");
    }

    /** Accept an inbound document; an empty (or missing) one clears the namespace. */
    public static void accept(String namespace, SidebarDoc doc) {
        docsReceived++;
        lastDocMs = System.currentTimeMillis();
        // A null document, null rows or an empty row list all clear the namespace exactly like
        // clear, so the panel falls back to the next held document.
        if (doc == null || doc.rows == null || doc.rows.isEmpty()) {
            DOCS.remove(namespace);
            SEQ.remove(namespace);
            return;
        }
        // Only the first document from a namespace is logged, so a server pushing every tick does
        // not flood the log.
        boolean first = !DOCS.containsKey(namespace);
        DOCS.put(namespace, doc);
        // Every accept, including a re-send from the same namespace, takes a fresh sequence
        // number, so the latest push wins ties against older documents of the same priority.
        SEQ.put(namespace, ++seqCounter);
        if (first) {
            AscClientUi.LOGGER.info("HUD sidebar accepted from {} — {} row(s), priority {}.",
                    namespace, doc.rows.size(), doc.priority);
        }
    }

    /** Live state for {@code /ascui}: everything needed to answer "why isn't the panel showing"
     *  in one place. */
    public static List<String> diagnose() {
        List<String> out = new ArrayList<>();
        out.add("frames seen: " + frames + "  ·  painted: " + painted);
        out.add("documents received: " + docsReceived
                + (lastDocMs > 0L ? "  ·  last " + ((System.currentTimeMillis() - lastDocMs) / 1000L)
                        + "s ago" : ""));
        out.add("hidden (U key): " + hidden + "  ·  docs held: " + DOCS.size());
        out.add("panel scale: " + scaleReport());
        for (Map.Entry<String, SidebarDoc> e : DOCS.entrySet()) {
            SidebarDoc d = e.getValue();
            out.add("  · " + e.getKey() + " — " + (d.rows == null ? 0 : d.rows.size())
                    + " rows, priority " + d.priority + ", title " + d.title);
        }
        out.add("last frame: " + (lastSkip == null ? "drew the panel" : lastSkip));
        if (lastError != null) {
            out.add("draw errors: " + errorCount + " — " + lastError);
        }
        return out;
    }

    /** Drop ONE namespace's document. */
    public static void clear(String namespace) {
        DOCS.remove(namespace);
        SEQ.remove(namespace);
    }

    /** Hide/show the panel (the keybind's action). */
    public static void toggle() {
        hidden = !hidden;
    }

    /** The GUI-scale preference (0 = auto), for the config screen. */
    public static int scaleSetting() {
        return scaleOverride;
    }

    /** Set + persist the GUI-scale preference (0 = auto, 1-4 = pinned GUI scale). */
    public static void setScaleSetting(int guiScale) {
        // Zero or negative means auto, and values are capped at 4. loadConfig clamps the same way.
        scaleOverride = guiScale <= 0 ? 0 : Math.min(4, guiScale);
        saveConfig();
    }

    /** Human summary of the scale state. */
    public static String scaleReport() {
        int pct = Math.round(lastScale * 100f);
        return (scaleOverride > 0 ? "pinned to GUI scale " + scaleOverride : "auto")
                + " — last drawn at " + pct + "% (" + lastW + "×" + lastH + " units)";
    }

    private static Path configPath() {
        return FabricLoader.getInstance()
                .getConfigDir().resolve("asc-clientui.properties");
    }

    private static void loadConfig() {
        try {
            Path p = configPath();
            if (!Files.exists(p)) {
                return;
            }
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(p)) {
                props.load(in);
            }
            String v = props.getProperty("hud.scale", "auto");
            // A missing key means auto. A non-numeric value throws and falls back to auto in the
            // catch; numbers are clamped to 0..4.
            scaleOverride = "auto".equalsIgnoreCase(v) ? 0
                    : Math.max(0, Math.min(4, Integer.parseInt(v.trim())));
        } catch (Throwable t) {
            AscClientUi.LOGGER.debug("HUD config load failed; using auto scale", t);
            scaleOverride = 0;
        }
    }

    private static void saveConfig() {
        try {
            Properties props = new Properties();
            props.setProperty("hud.scale", scaleOverride > 0 ? String.valueOf(scaleOverride) : "auto");
            Path p = configPath();
            Files.createDirectories(p.getParent());
            try (OutputStream out = Files.newOutputStream(p)) {
                props.store(out, "asc-clientui — hud.scale: auto, or 1-4 to pin the panel's GUI scale");
            }
        } catch (Throwable t) {
            AscClientUi.LOGGER.warn("Could not save the HUD scale setting.", t);
        }
    }

    public static boolean isHidden() {
        return hidden;
    }

    /** True while ANY document is held. */
    public static boolean active() {
        return !DOCS.isEmpty();
    }

    /** Highest-priority held document; newer breaks ties. */
    private static SidebarDoc top() {
        SidebarDoc best = null;
        long bestSeq = -1L;
        for (Map.Entry<String, SidebarDoc> e : DOCS.entrySet()) {
            SidebarDoc d = e.getValue();
            // A namespace missing from SEQ counts as sequence 0, older than any real entry,
            // because accept always puts DOCS and SEQ together and the counter starts at 1.
            long s = SEQ.getOrDefault(e.getKey(), 0L);
            // Strictly greater priority wins; on equal priority only a strictly newer sequence
            // wins, so the most recently accepted document of the top priority is drawn whatever
            // the map order.
            if (best == null || d.priority > best.priority
                    || (d.priority == best.priority && s > bestSeq)) {
                best = d;
                bestSeq = s;
            }
        }
        return best;
    }

    private static void render(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) {
            lastSkip = "no client player";
            return; // no world → no sidebar
        }
        // F1 is checked before the hidden tab, so F1 also suppresses the collapsed tab.
        if (mc.field_1690.field_1842) {
            lastSkip = "HUD off (F1)";
            return; // F1 hides every HUD element, ours included
        }
        if (hidden) {
            // The fold-away tab only shows when no screen is open.
            if (mc.field_1755 == null && !DOCS.isEmpty()) {
                drawCollapsedTab(ctx, mc);
            }
            lastSkip = "hidden — collapsed tab shown";
            return;
        }
        if (mc.field_1755 != null) {
            lastSkip = "a screen is open (" + mc.field_1755.getClass().getSimpleName() + ")";
            return; // never over a menu
        }
        SidebarDoc doc = top();
        if (doc == null) {
            lastSkip = "no document held — nothing was pushed to this client";
            return;
        }
        // Null means this frame is drawing; diagnose reports it as "drew the panel". Any early
        // return above leaves its own reason instead.
        lastSkip = null;

        List<SidebarDoc.Row> rows = doc.rows == null ? List.of() : doc.rows;
        class_327 tr = mc.field_1772;
        int accent = UiTheme.color(doc.accent, UiTheme.GOLD);

        // ---- content sizing (left label + right-aligned value) -------------------------------
        // Left cells pre-parse to components once; every later pass walks these arrays.
        List<class_2561> left = new ArrayList<>(rows.size());
        List<class_2561> right = new ArrayList<>(rows.size());
        // Width starts at MIN_W, so even a single short row yields a panel of at least 96 plus 18
        // units.
        int contentW = MIN_W;
        for (SidebarDoc.Row r : rows) {
            class_2561 lt = legacy(r == null ? null : r.text);
            class_2561 rt = legacy(r == null ? null : r.value);
            left.add(lt);
            right.add(rt);
            // An icon also reserves its slot beside the text so text never overlaps it.
            int w = (lt == null ? 0 : tr.method_27525(lt))
                    + (rt == null ? 0 : tr.method_27525(rt) + 8)
                    + ((r != null && r.icon != null && !r.icon.isEmpty()) ? 10 : 0);
            if (isChipRow(r)) {
                // The chip row's width claim is capped at CHIP_SOFT_MAX_W. A wider row wraps at
                // the final width in the pass below instead of widening the panel.
                w = Math.max(w, Math.min(CHIP_SOFT_MAX_W, chipsWidth(tr, r.chips, isButtonRow(r))));
            }
            contentW = Math.max(contentW, w);
        }
        class_2561 titleText = legacy(doc.title);
        class_2561 subText = legacy(doc.subtitle);
        if (titleText != null) {
            contentW = Math.max(contentW, tr.method_27525(titleText));
        }
        if (subText != null) {
            contentW = Math.max(contentW, tr.method_27525(subText));
        }
        // The total is capped at MAX_W, so any text wider than 182 units must wrap; the wrapping
        // pass runs after this cap.
        int w = Math.min(MAX_W, contentW + 18); // content is the measure, not a fudge factor

        // ---- wrapping pass — at the FINAL width, so the budget fit below sees real heights ----
        int innerX = BORDER + PAD; // 9
        // The inner width leaves BORDER + PAD on each side. Example: w 200 gives innerW 182.
        int innerW = w - innerX * 2;
        List<List<class_5481>> wrapped = new ArrayList<>(rows.size());
        List<List<List<SidebarDoc.Chip>>> chipLines = new ArrayList<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            SidebarDoc.Row r = rows.get(i);
            class_2561 lt = left.get(i);
            if (isChipRow(r)) {
                chipLines.add(layoutChips(tr, r.chips, innerW, isButtonRow(r)));
                wrapped.add(List.of());
                continue;
            }
            chipLines.add(null);
            if (lt == null) {
                wrapped.add(List.of());
                continue;
            }
            // Wrap the left cell in whatever width the icon + right cell leave — a long note then
            // GROWS the row instead of drawing off the panel.
            int iconW = (r != null && r.icon != null && !r.icon.isEmpty()) ? 10 : 0;
            class_2561 rt = right.get(i);
            // The value cell here takes its width plus 6, not the 8 used in sizing, so text that
            // just fits the sizing pass stays on one line.
            int valueW = rt == null ? 0 : tr.method_27525(rt) + 6;
            // Wrap width is floored at 40, so a very wide value cannot shrink the label to
            // nothing. The label may then run under the value rather than wrap one glyph per line.
            int availW = Math.max(40, innerW - iconW - valueW);
            wrapped.add(tr.method_1728(lt, availW));
        }

        // Natural panel height (header + wrapped rows + frame) drives the budget fit.
        int headerH = 14 + (subText != null ? 10 : 0) + 4;
        int bodyH = 0;
        for (int i = 0; i < rows.size(); i++) {
            bodyH += rowHeight(rows.get(i), lineCount(wrapped, chipLines, i));
        }
        // Height counts the top border and header, the rows, then PAD and two BORDERs. This frame
        // total is what the budget fit divides into.
        int h = headerH + bodyH + PAD + BORDER + BORDER;

        // ---- budget fit ----------------------------------------------------------------------
        // AUTO mode shrinks the WHOLE panel to its 34%-of-width / 55%-of-height budget, snapped to
        // a whole GUI-scale step when one lands close. Pinned mode ignores the budget — the player
        // chose the size.
        float scale = fitScale(mc, ctx, w, h);
        lastScale = scale;
        lastW = w;
        lastH = h;
        // The panel's TOP EDGE clears the status-effect icons — recomputed per frame, because
        // effects come and go.
        int drawW = Math.round(w * scale);
        int drawH = Math.round(h * scale);
        int screenX = ctx.method_51421() - drawW - MARGIN_RIGHT;
        int screenY = topAnchor(mc, ctx);
        // Never draw off the bottom of a small window.
        screenY = Math.min(screenY, Math.max(4, ctx.method_51443() - drawH - 4));
        class_4587 matrices = ctx.method_51448();
        // The push is paired with a pop in finally, so a throw mid-draw cannot leave the translate
        // and scale on the shared matrix stack for the rest of the HUD.
        matrices.method_22903();
        try {
            matrices.method_46416(screenX, screenY, 0.0f);
            if (scale != 1f) {
                matrices.method_22905(scale, scale, 1f);
            }
            drawPanel(ctx, mc, rows, right, wrapped, chipLines, w, h, subText, titleText,
                    accent, innerX, innerW);
        } finally {
            matrices.method_22909();
        }
        painted++;
    }

    /** HUD hidden: a slim fold-away tab at the right edge — an arrow and a key cap for the
     *  toggle key. */
    private static void drawCollapsedTab(class_332 ctx, class_310 mc) {
        class_327 tr = mc.field_1772;
        // The key cap shows what the player must press to bring the panel back.
        String key = KeyHints.resolve("$sidebar");
        if (key == null || key.isEmpty()) {
            key = "?";
        }
        class_2561 arrow = class_2561.method_43470("◀");
        int kw = tr.method_1727(key);
        // Tab width is 6 left pad, the arrow, a 4 gap, the key text, 6 for the cap frame, and 6
        // right pad.
        int w = 6 + tr.method_27525(arrow) + 4 + kw + 6 + 6;
        int h = 15;
        float scale = fitScale(mc, ctx, w, h);
        int drawW = Math.round(w * scale);
        int screenX = ctx.method_51421() - drawW - MARGIN_RIGHT;
        int screenY = topAnchor(mc, ctx);
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        try {
            matrices.method_46416(screenX, screenY, 0.0f);
            if (scale != 1f) {
                matrices.method_22905(scale, scale, 1f);
            }
            // A small stone slab: shadow edge, lit top rim, shaded bottom rim, dark inner fill.
            ctx.method_25294(0, 0, w, h, EDGE);
            ctx.method_25294(1, 1, w - 1, h - 1, STONE);
            ctx.method_25294(1, 1, w - 1, 2, STONE_HI);
            ctx.method_25294(1, h - 2, w - 1, h - 1, STONE_LO);
            ctx.method_25296(2, 2, w - 2, h - 2, INNER_TOP, INNER_BOT);
            int ty = (h - 8) / 2;
            ctx.method_27535(tr, arrow, 5, ty, 0xFF7FE3FF);
            // The key cap: framed pale plate, dark glyph.
            int cx = 5 + tr.method_27525(arrow) + 4;
            ctx.method_25294(cx, 2, cx + kw + 6, h - 2, EDGE);
            ctx.method_25294(cx + 1, 3, cx + kw + 5, h - 3, KEYCAP_BG);
            ctx.method_51433(tr, key, cx + 3, ty, KEYCAP_TEXT, false);
        } finally {
            matrices.method_22909();
        }
        painted++;
    }

    /** Resolve the draw scale for a measured (w, h) panel. Pinned → the chosen GUI scale relative
     *  to the current one, limited by the window. Auto → the continuous budget fit, snapped onto
     *  the game's own GUI-scale ladder when a step lands close to it. */
    private static float fitScale(class_310 mc, class_332 ctx, int w, int h) {
        int cur = 1;
        try {
            // The GUI scale is rounded and floored at 1, so the ladder loop below always runs at
            // least once and never divides by zero.
            cur = Math.max(1, (int) Math.round(mc.method_22683().method_4495()));
        } catch (Throwable ignored) {
            // odd window info: treat the current GUI scale as 1
        }
        if (scaleOverride > 0) {
            // A pinned scale is expressed relative to the current GUI scale. Example: pinning to 2
            // while the game runs at 4 draws at 0.5. It is still capped by the room the window
            // leaves and floored at 0.25, so it can exceed the budget but never the window.
            float want = (float) scaleOverride / cur;
            float room = Math.min((ctx.method_51421() - MARGIN_RIGHT - 2) / (float) w,
                    (ctx.method_51443() - 8) / (float) h);
            return Math.max(0.25f, Math.min(want, room));
        }
        int budgetW = Math.round(ctx.method_51421() * BUDGET_W);
        int budgetH = Math.round(ctx.method_51443() * BUDGET_H);
        // The raw fit is clamped to 0.25..1, so auto mode only ever shrinks. Example: a
        // 1000-unit-wide window gives budgetW 340, and a 200-wide panel fits unscaled; a 400-wide
        // window gives budgetW 136, so exact is 0.68.
        float exact = Math.max(0.25f, Math.min(1f, Math.min(budgetW / (float) w, budgetH / (float) h)));
        if (exact >= 1f) {
            return 1f;
        }
        // Largest GUI-scale step (n / cur) at or just above the fit.
        float best = 0f;
        // Walk the GUI-scale ladder n/cur from the top down and keep the first step no more than
        // 3% above the exact fit. Example: with cur 3 and exact 0.68, 3/3 and 2/3 are tested, and
        // 0.667 is accepted since it is at most 0.70.
        for (int n = cur; n >= 1; n--) {
            float s = (float) n / cur;
            if (s <= exact * 1.03f) {
                best = s;
                break;
            }
        }
        // Close enough to the snapped step → take the game's own step; otherwise the exact fit.
        return (best >= exact * 0.85f) ? best : exact;
    }

    private static void drawPanel(class_332 ctx, class_310 mc, List<SidebarDoc.Row> rows,
                                  List<class_2561> right, List<List<class_5481>> wrapped,
                                  List<List<List<SidebarDoc.Chip>>> chipLines,
                                  int w, int h, class_2561 subText, class_2561 titleText, int accent,
                                  int innerX, int innerW) {
        class_327 tr = mc.field_1772;
        // ---- the carved stone frame, with snow falling over its inner fill --------------------
        final int x = 0;
        drawCarvedFrame(ctx, 0, 0, w, h);
        drawSnow(ctx, 0, 0, w, h);

        // ---- title bar: accent line over a dark gradient --------------------------------------
        int barTop = BORDER;
        int barH = 12 + (subText != null ? 10 : 0);
        ctx.method_25296(x + 4, barTop, x + w - 4, barTop + barH, TITLE_BG_TOP, TITLE_BG_BOT);
        ctx.method_25294(x + 4, barTop, x + w - 4, barTop + 1, accent);
        int ty = barTop + 2;
        if (titleText != null) {
            int tw = tr.method_27525(titleText);
            ctx.method_27535(tr, titleText, x + (w - tw) / 2, ty, accent);
        }
        ty += 10;
        if (subText != null) {
            int sw = tr.method_27525(subText);
            ctx.method_27535(tr, subText, x + (w - sw) / 2, ty, 0xFF8892A8);
            ty += 10;
        }

        // Header divider.
        drawDivider(ctx, BORDER, ty, w - BORDER * 2);
        ty += 4;

        // ---- rows (+ a reserved icon column so text never overlaps an item glyph) -------------
        for (int i = 0; i < rows.size(); i++) {
            SidebarDoc.Row r = rows.get(i);
            if (r == null) {
                continue;
            }
            List<class_5481> lines = wrapped.get(i);
            int rowY = ty;
            // Rule rows are checked before chips, so a rule never draws chips or text.
            if ("rule".equalsIgnoreCase(nz(r.state))) {
                drawDivider(ctx, x + innerX, rowY + 3, innerW);
                ty += rowHeight(r, lines.size());
                continue;
            }
            List<List<SidebarDoc.Chip>> chips = chipLines.get(i);
            if (chips != null) {
                // BUTTONS when the row says so: embossed slabs with key-cap tiles, centred per
                // line. Plain chip rows keep the inline glyph-item list.
                if (isButtonRow(r)) {
                    drawButtons(ctx, tr, chips, x + innerX, rowY, innerW, accent);
                } else {
                    drawChips(ctx, tr, chips, x + innerX, rowY);
                }
                ty += rowHeight(r, chips.size());
                continue;
            }
            int tint = stateColor(r.state);
            int tx = x + innerX;
            if (r.icon != null && !r.icon.isEmpty()) {
                drawIcon(ctx, r.icon, tx, rowY - 1);
                tx += 10;
            }
            for (int li = 0; li < lines.size(); li++) {
                // The first line sits at the row top; continuation line n sits at ROW_H +
                // (n-1)*WRAP_H. This matches rowTextH. Example: 3 lines span 10 + 9 + 9 = 28.
                int ly = rowY + (li == 0 ? 0 : ROW_H + (li - 1) * WRAP_H);
                // Continuation lines are indented under the first.
                ctx.method_35720(tr, lines.get(li), li == 0 ? tx : tx + 6, ly, tint);
            }
            class_2561 rt = right.get(i);
            if (rt != null) {
                ctx.method_27535(tr, rt, x + w - innerX - tr.method_27525(rt), rowY, tint);
            }
            if (r.bar >= 0f) {
                // The gauge: a framed track under the text, filled by the row's fraction.
                int by = rowY + rowTextH(lines.size()) - 1;
                int bw = innerW;
                // The fraction is clamped, so values below 0 or above 1 still draw within the
                // track. Example: bar 0.5 on innerW 182 fills 91.
                float frac = Math.max(0f, Math.min(1f, r.bar));
                ctx.method_25294(x + innerX - 1, by - 1, x + innerX + bw + 1, by + BAR_H + 1, EDGE);
                ctx.method_25294(x + innerX, by, x + innerX + bw, by + BAR_H, STONE_LO);
                int fill = Math.round(bw * frac);
                if (fill > 0) {
                    int bc = r.barColor != null && !r.barColor.isEmpty() ? UiTheme.color(r.barColor, tint)
                            : tint;
                    ctx.method_25294(x + innerX, by, x + innerX + fill, by + BAR_H, bc);
                }
            }
            ty += rowHeight(r, lines.size());
        }
    }

    /**
     * The panel's top edge: clear of the status-effect icons at the top right (25u per icon and
     * per row of icons, at most three rows counted).
     */
    private static int topAnchor(class_310 mc, class_332 ctx) {
        int effects = 0;
        try {
            for (class_1293 e : mc.field_1724.method_6026()) {
                // Only effects whose icon is set to show are counted.
                if (e.method_5592()) {
                    effects++;
                }
            }
        } catch (Throwable ignored) {
            // effect with odd state: assume none, keep the top margin
        }
        if (effects == 0) {
            return TOP_MARGIN;
        }
        // Icons are counted at 25 units each across the usable width. The number of icon rows is a
        // ceiling division capped at 3. Example: 10 effects with perRow 40 give one row, so the
        // top is 31.
        int perRow = Math.max(1, (ctx.method_51421() - MARGIN_RIGHT) / 25);
        // Capped — a heavily-buffed player's column would otherwise push the panel off-screen.
        int rows = Math.min(3, (effects + perRow - 1) / perRow);
        return TOP_MARGIN + rows * 25;
    }

    /** Height of a row's text block: one line plus WRAP_H per continuation line. */
    private static int rowTextH(int lines) {
        return ROW_H + Math.max(0, lines - 1) * WRAP_H;
    }

    /** Total pixel height of a row: its text block, plus room for the gauge when it has one;
     *  a rule is thin; a chip row is {@link #CHIP_H} per wrapped line (buttons: {@link #BTN_H}
     *  each). */
    private static int rowHeight(SidebarDoc.Row r, int lines) {
        if (r == null) {
            return ROW_H;
        }
        if ("rule".equalsIgnoreCase(nz(r.state))) {
            // A rule is 7 units tall: a 2-pixel divider drawn 3 below the row top with a little
            // space after.
            return BAR_H + 5;
        }
        if (isChipRow(r)) {
            // A chip row always takes at least one line's height, even if layout produced none.
            return Math.max(1, lines) * (isButtonRow(r) ? BTN_H : CHIP_H);
        }
        return rowTextH(lines) + (r.bar >= 0f ? BAR_H + 3 : 0);
    }

    /** A row's wrapped-line count — chip rows take their pre-laid-out lines, text rows measured. */
    private static int lineCount(List<List<class_5481>> wrapped,
                                 List<List<List<SidebarDoc.Chip>>> chipLines, int i) {
        List<List<SidebarDoc.Chip>> chips = chipLines.get(i);
        return chips != null ? chips.size() : wrapped.get(i).size();
    }

    /** A row renders as a CHIP ROW iff its state says so AND it actually carries chips. */
    private static boolean isChipRow(SidebarDoc.Row r) {
        // A row marked chips or buttons with no chips falls back to being a text row, so its
        // wrapped list is then measured normally.
        if (r == null || r.chips == null || r.chips.isEmpty()) {
            return false;
        }
        String s = nz(r.state);
        return "chips".equalsIgnoreCase(s) || "buttons".equalsIgnoreCase(s);
    }

    /** BUTTON rows: slabs with key caps, for things you actually press. Plain chip rows stay
     *  inline. */
    private static boolean isButtonRow(SidebarDoc.Row r) {
        return r != null && "buttons".equalsIgnoreCase(nz(r.state));
    }

    /** Width of one chip: icon, text and — for buttons — the slab padding and key cap. */
    private static int chipWidth(class_327 tr, SidebarDoc.Chip c, boolean button) {
        if (c == null) {
            return 0;
        }
        int w = button ? BTN_PAD * 2 : 0; // slab padding
        if (c.icon != null && !c.icon.isEmpty()) {
            w += 10;
        }
        String key = button ? KeyHints.resolve(c.key) : null;
        if (key != null && !key.isEmpty()) {
            w += tr.method_1727(key) + 8;
        }
        class_2561 t = legacy(c.text);
        if (t != null) {
            w += tr.method_27525(t);
        }
        return w;
    }

    /** Full width of a chip row laid out on one line, gaps included. */
    private static int chipsWidth(class_327 tr, List<SidebarDoc.Chip> chips, boolean button) {
        if (chips == null || chips.isEmpty()) {
            return 0;
        }
        int gap = button ? BTN_GAP : CHIP_GAP;
        // Starting at minus one gap means n chips add n-1 gaps. Nulls are skipped without a gap,
        // and an all-null list gives 0.
        int w = -gap;
        for (SidebarDoc.Chip c : chips) {
            if (c == null) {
                continue;
            }
            w += gap + chipWidth(tr, c, button);
        }
        return Math.max(0, w);
    }

    /** Greedy wrap of a chip row to {@code availW}: a chip that doesn't fit starts a new line.
     *  Null chips are skipped. */
    private static List<List<SidebarDoc.Chip>> layoutChips(class_327 tr, List<SidebarDoc.Chip> chips,
                                                           int availW, boolean button) {
        List<List<SidebarDoc.Chip>> out = new ArrayList<>();
        if (chips == null || chips.isEmpty()) {
            return out;
        }
        int gap = button ? BTN_GAP : CHIP_GAP;
        List<SidebarDoc.Chip> line = new ArrayList<>();
        int used = 0;
        for (SidebarDoc.Chip c : chips) {
            if (c == null) {
                continue;
            }
            int cw = chipWidth(tr, c, button);
            // A chip wider than availW still goes onto an empty line alone, so every non-null chip
            // is placed and the loop cannot stall.
            if (!line.isEmpty() && used + gap + cw > availW) {
                out.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            used += (line.isEmpty() ? 0 : gap) + cw;
            line.add(c);
        }
        if (!line.isEmpty()) {
            out.add(line);
        }
        return out;
    }

    /** Draw chips inline (plain rows, CHIP_H per wrapped line): tinted text with an item glyph
     *  before it. */
    private static void drawChips(class_332 ctx, class_327 tr, List<List<SidebarDoc.Chip>> lines,
                                  int x, int y) {
        int cy = y;
        for (List<SidebarDoc.Chip> line : lines) {
            int cx = x;
            for (SidebarDoc.Chip c : line) {
                if (c.icon != null && !c.icon.isEmpty()) {
                    drawIcon(ctx, c.icon, cx, cy - 1);
                    cx += 10;
                }
                class_2561 t = legacy(c.text);
                if (t != null) {
                    ctx.method_27535(tr, t, cx, cy, UiTheme.color(c.color, 0xFFFFFFFF));
                    cx += tr.method_27525(t);
                }
                cx += CHIP_GAP;
            }
            cy += CHIP_H;
        }
    }

    /** Draw button rows: each line's slabs laid out dead centre. */
    private static void drawButtons(class_332 ctx, class_327 tr, List<List<SidebarDoc.Chip>> lines,
                                    int x, int y, int availW, int accent) {
        int by = y;
        for (List<SidebarDoc.Chip> line : lines) {
            // Centring uses the same width formula as the layout; a line wider than availW starts
            // at the left edge rather than a negative offset.
            int total = -BTN_GAP;
            for (SidebarDoc.Chip c : line) {
                total += BTN_GAP + chipWidth(tr, c, true);
            }
            int bx = x + Math.max(0, (availW - total) / 2);
            for (SidebarDoc.Chip c : line) {
                int bw = chipWidth(tr, c, true);
                // The slab is BTN_H minus 3 tall, leaving a 3-pixel gap before the next button
                // line.
                drawButton(ctx, tr, c, bx, by, bw, BTN_H - 3, accent);
                bx += bw + BTN_GAP;
            }
            by += BTN_H;
        }
    }

    /** One embossed button slab: dark vertical gradient with a lit top edge and a shadowed bottom
     *  edge, then the key-cap tile, icon and caption. */
    private static void drawButton(class_332 ctx, class_327 tr, SidebarDoc.Chip c,
                                   int x, int y, int w, int h, int accent) {
        int r = x + w, b = y + h;
        ctx.method_25294(x, y, r, b, EDGE);
        ctx.method_25296(x + 1, y + 1, r - 1, b - 1, BTN_TOP, BTN_BOT);
        ctx.method_25294(x + 1, y + 1, r - 1, y + 2, BTN_HI);
        ctx.method_25294(x + 1, b - 2, r - 1, b - 1, EDGE);
        int cx = x + BTN_PAD;
        int textY = y + (h - 8) / 2 + 1; // caption glyph centred in the slab
        String key = KeyHints.resolve(c.key);
        if (key != null && !key.isEmpty()) {
            int kw = tr.method_1727(key);
            // Frame first, pale plate inside it, then the key glyph.
            ctx.method_25294(cx, y + 2, cx + kw + 6, b - 2, EDGE);
            ctx.method_25294(cx + 1, y + 3, cx + kw + 5, b - 3, KEYCAP_BG);
            ctx.method_51433(tr, key, cx + 3, textY, KEYCAP_TEXT, false);
            cx += kw + 8;
        }
        if (c.icon != null && !c.icon.isEmpty()) {
            drawIcon(ctx, c.icon, cx, textY - 1);
            cx += 10;
        }
        class_2561 t = legacy(c.text);
        if (t != null) {
            ctx.method_27535(tr, t, cx, textY, UiTheme.color(c.color, accent));
        }
    }

    /* ==== falling snow ==================================================================== */

    /** Deterministic falling snow inside the frame. No per-flake state, no Math.random: position
     *  is a function of wall-clock time plus a FIXED per-slot seed, so each slot falls at its own
     *  pace with no shimmer. Flakes wrap within the inner area and drift side to side. */
    private static void drawSnow(class_332 ctx, int x, int y, int w, int h) {
        int left = x + BORDER;
        int top = y + BORDER;
        int iw = w - BORDER * 2;
        int ih = h - BORDER * 2;
        // Inner areas under 12 units in either dimension get no snow.
        if (iw < 12 || ih < 12) {
            return;
        }
        long t = System.currentTimeMillis();
        for (int i = 0; i < SNOW_COUNT; i++) {
            double speed = 0.006 + (i % 4) * 0.0035;        // band travels per ms: ~6..17 px/s
            // Each flake's y is time times its speed plus a fixed offset, wrapped into the inner
            // height by floorMod, so it stays non-negative. Example: i=1 moves at 0.0095 units per
            // ms, about 9.5 per second.
            int fy = top + Math.floorMod((long) (t * speed) + i * 17L, ih);
            int drift = (int) Math.round(Math.sin(t / 1100.0 + i * 1.7) * 3);
            // The x drift is at most ±3 around a fixed column i*23, also wrapped into the inner
            // width.
            int fx = left + Math.floorMod(i * 23 + drift, iw);
            int col = (i % 3 == 0) ? SNOW_BRIGHT : SNOW_DIM;
            int size = (i % 5 == 0) ? 2 : 1;                // every fifth flake is 2px
            // The flake rectangle is clipped to the inner area's right and bottom edges.
            ctx.method_25294(fx, fy, Math.min(fx + size, left + iw), Math.min(fy + size, top + ih), col);
        }
    }

    /* ==== the carved stone frame =========================================================== */

    /** The panel's carved-stone frame: a shadow outline, a stone body with lit top/left and shaded
     *  bottom/right rims, a small cross carved into each corner, and a dark inset fill. */
    private static void drawCarvedFrame(class_332 ctx, int x, int y, int w, int h) {
        int r = x + w, b = y + h;
        // Outer shadow outline.
        ctx.method_25294(x, y, r, y + 1, EDGE);
        ctx.method_25294(x, b - 1, r, b, EDGE);
        ctx.method_25294(x, y, x + 1, b, EDGE);
        ctx.method_25294(r - 1, y, r, b, EDGE);
        // Stone body and bevelled rims.
        ctx.method_25294(x + 1, y + 1, r - 1, b - 1, STONE);
        ctx.method_25294(x + 1, y + 1, r - 1, y + 2, STONE_HI);
        ctx.method_25294(x + 1, y + 1, x + 2, b - 1, STONE_HI);
        ctx.method_25294(x + 1, b - 2, r - 1, b - 1, STONE_LO);
        ctx.method_25294(r - 2, y + 1, r - 1, b - 1, STONE_LO);
        // Corner crosses with a white centre pixel.
        for (int[] c : new int[][]{{x + 3, y + 3}, {r - 4, y + 3}, {x + 3, b - 4}, {r - 4, b - 4}}) {
            ctx.method_25294(c[0] - 2, c[1], c[0] + 3, c[1] + 1, STONE_HI);
            ctx.method_25294(c[0], c[1] - 2, c[0] + 1, c[1] + 3, STONE_HI);
            ctx.method_25294(c[0], c[1], c[0] + 1, c[1] + 1, 0xFFFFFFFF);
        }
        // Inset content area.
        ctx.method_25294(x + BORDER - 1, y + BORDER - 1, r - BORDER + 1, b - BORDER + 1, EDGE);
        ctx.method_25296(x + BORDER, y + BORDER, r - BORDER, b - BORDER, INNER_TOP, INNER_BOT);
    }

    /** A two-pixel divider: a shadow line over a lit line. */
    private static void drawDivider(class_332 ctx, int x, int y, int w) {
        ctx.method_25294(x, y, x + w, y + 1, EDGE);
        ctx.method_25294(x, y + 1, x + w, y + 2, DIVIDER);
    }

    private static int stateColor(String state) {
        return switch (nz(state).toLowerCase()) {
            case "header" -> 0xFFFFD54A;   // gold
            case "active" -> 0xFF7FE3FF;   // sky — focused channel
            case "done" -> 0xFF66DD88;     // green
            case "locked" -> 0xFF8892A8;   // muted
            case "pending" -> 0xFF8892A8;  // muted, same as locked
            case "open" -> 0xFF66DD88;     // green
            case "danger" -> 0xFFFF6B6B;   // red
            default -> 0xFFFFFFFF;         // unknown
        };
    }

    /**
     * One row icon: {@link #PLAYER_HEAD_ICON} draws the local player's face, anything else is
     * looked up as an item and drawn at half size. Unknown ids draw nothing; any failure is
     * swallowed so an icon can never kill a row.
     */
    private static void drawIcon(class_332 ctx, String itemId, int x, int y) {
        try {
            if (PLAYER_HEAD_ICON.equals(itemId)) {
                // The LOCAL player's head, textured from their own skin.
                class_310 mc = class_310.method_1551();
                if (mc != null && mc.field_1724 != null) {
                    // Without a client player the head slot is left blank.
                    class_7532.method_44443(ctx, mc.field_1724.method_52814().comp_1626(), x, y, 8);
                }
                return;
            }
            // An unknown id is expected to give an empty stack, which draws nothing.
            class_1799 stack = UiTheme.itemOrEmpty(itemId, 1);
            if (stack.method_7960()) {
                return; // unknown id → blank slot, never a crash
            }
            // Half-scale about the row's anchor: the 16px item fills the 8px icon slot.
            class_4587 m = ctx.method_51448();
            m.method_22903();
            m.method_46416(x, y, 0.0f);
            m.method_22905(0.5f, 0.5f, 1f);
            // The item is drawn at the origin because the translate already places it; the 0.5
            // scale turns 16 into 8.
            ctx.method_51427(stack, 0, 0);
            m.method_22909();
        } catch (Throwable ignored) {
            // an icon must never kill a sidebar row
        }
    }

    private static class_2561 legacy(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        // Docs may use the & color shorthand; normalize to the § the renderer understands.
        return class_2561.method_43470(s.replace('&', '§'));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
