/*
 * Holds the palette and the static helpers that UI screens draw with. Color names, hex strings and
 * state words map to ARGB ints. "@"-prefixed strings in a UiDoc are rewritten in place to
 * translated text. Borders, progress bars and trimmed, wrapped or scaled text are drawn through
 * the context the caller passes in. Icon ids become item stacks, and every kind except player
 * heads is cached in a static map.
 */
package com.sollaza.clientui.ui;

import com.sollaza.clientui.render.CobblemonRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

/** Palette, color-state mapping and small drawing helpers. */
public final class UiTheme {
    // ── palette ──
    public static final int GOLD = 0xFFFFD54A, GREEN = 0xFF66DD88, FRAME = 0xFF2B2F44;
    public static final int FROST = 0xFF7FE3FF, ORB = 0xFFC9A0FF, MUTED = 0xFF8892A8;
    public static final int TEXT = 0xFFFFFFFF, RED = 0xFFFF6B6B;

    // ── backgrounds ──
    public static final int BG_TOP = 0xF00A1622, BG_BOT = 0xF6050A12;
    public static final int BAND_TOP = 0xF0121A2A, BAND_BOT = 0xF00C1220;

    // ── shared layout colors ──
    public static final int SURFACE = 0x40101726;
    /** Row gradient stops. */
    public static final int ROW_TOP = 0xFF141C2C, ROW_BOT = 0xFF0D1420;

    private UiTheme() {}

    /**
     * Takes "#RRGGBB" or a palette name in any case, and forces alpha opaque, so "#80FF0000" gives
     * 0xFFFF0000. A bare "#", non-hex digits or more than eight digits throw NumberFormatException
     * and give fallback, as do null, empty or unknown names.
     */
    public static int color(String name, int fallback) {
        if (name == null || name.isEmpty()) return fallback;
        if (name.charAt(0) == '#') {
            try { return 0xFF000000 | Integer.parseUnsignedInt(name.substring(1), 16); }
            catch (NumberFormatException e) { return fallback; }
        }
        return switch (name.toLowerCase()) {
            case "gold" -> GOLD; case "green" -> GREEN; case "frost" -> FROST;
            case "orb" -> ORB; case "muted" -> MUTED; case "red" -> RED;
            case "white", "text" -> TEXT; case "frame" -> FRAME;
            default -> fallback;
        };
    }

    /**
     * Null or unknown states get FRAME. "locked" and "disabled" use a dark color that is not in
     * the palette.
     */
    public static int stateColor(String state) {
        if (state == null) return FRAME;
        return switch (state.toLowerCase()) {
            case "ready", "claimable", "highlight" -> GOLD;
            case "claimed", "done", "complete", "cleared" -> GREEN;
            case "active", "selected" -> FROST;
            case "locked", "disabled" -> 0xFF3A2430;
            case "danger", "error" -> RED;
            default -> FRAME;
        };
    }

    /** Resolves "@<lang key>" strings to the client's translated text, in place. */
    public static void resolveText(UiDoc doc) {
        // Null sections and lists are skipped. Text lists are replaced by the new lists strAll
        // builds rather than edited.
        if (doc == null) return;
        doc.title = str(doc.title);
        doc.subtitle = str(doc.subtitle);
        for (UiDoc.Chip c : nonNull(doc.chips)) { c.text = str(c.text); c.sub = str(c.sub); }
        for (UiDoc.Tab t : nonNull(doc.tabs)) { t.label = str(t.label); t.note = str(t.note); }
        if (doc.body != null) {
            doc.body.empty = str(doc.body.empty);
            doc.body.text = strAll(doc.body.text);
            for (UiDoc.Row r : nonNull(doc.body.rows)) {
                r.title = str(r.title); r.desc = str(r.desc);
                r.right = str(r.right); r.rightSub = str(r.rightSub);
                r.tooltip = strAll(r.tooltip);
                if (r.bar != null) r.bar.label = str(r.bar.label);
            }
        }
        if (doc.panel != null) {
            doc.panel.title = str(doc.panel.title); doc.panel.bigValue = str(doc.panel.bigValue);
            doc.panel.lines = strAll(doc.panel.lines);
            resolveButton(doc.panel.button);
        }
        if (doc.footer != null) {
            doc.footer.hint = str(doc.footer.hint);
            for (UiDoc.Button b : nonNull(doc.footer.buttons)) resolveButton(b);
        }
        resolveButton(doc.keyLeft);
        resolveButton(doc.keyRight);
    }

    private static void resolveButton(UiDoc.Button b) {
        if (b != null) b.label = str(b.label);
    }

    private static String str(String s) {
        return (s != null && s.length() >= 2 && s.charAt(0) == '@')
                ? class_2561.method_43471(s.substring(1)).getString() : s;
    }

    private static List<String> strAll(List<String> in) {
        // A null or empty list is returned as-is, without copying.
        if (in == null || in.isEmpty()) return in;
        List<String> out = new ArrayList<>(in.size());
        for (String s : in) out.add(str(s));
        return out;
    }

    /**
     * Lets the loops in resolveText treat a missing list as empty.
     */
    private static <T> List<T> nonNull(List<T> in) {
        return in == null ? List.of() : in;
    }

    /**
     * Fills four one-pixel strips inside the rectangle: top, bottom, left, then right. The corner
     * pixels are painted twice.
     */
    public static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Both edges are inclusive, so x=10, w=20 accepts mx from 10 through 30, which is one pixel
     * more than the width.
     */
    public static boolean over(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Returns "" for null and s itself when it fits. Otherwise it grows a prefix one char at a
     * time while the prefix plus "…" still fits.
     */
    public static String trim(class_327 tr, String s, int maxWidth) {
        if (s == null) return "";
        if (tr.method_1727(s) <= maxWidth) return s;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (tr.method_1727(b.toString() + c + "…") > maxWidth) break;
            b.append(c);
        }
        // Drops a trailing '§' so the cut does not leave a formatting marker with no code after it
        // before the ellipsis.
        if (b.length() > 0 && b.charAt(b.length() - 1) == '§') b.setLength(b.length() - 1);
        return b + "…";
    }

    /** Word-wraps {@code s} to {@code width}, renders it, and returns the line count. */
    public static int drawWrapped(class_332 context, class_327 tr, String s, int x, int y, int width, int color) {
        // Null or empty text draws nothing and returns 0.
        if (s == null || s.isEmpty()) return 0;
        int line = 0;
        StringBuilder cur = new StringBuilder();
        // Splits only on single spaces, so a word wider than width gets a line to itself and is
        // not broken. Lines sit 10 pixels apart.
        for (String word : s.split(" ")) {
            String probe = cur.isEmpty() ? word : cur + " " + word;
            // The !cur.isEmpty() check keeps a too-wide first word from flushing an empty line
            // first.
            if (tr.method_1727(probe) > width && !cur.isEmpty()) {
                context.method_27535(tr, class_2561.method_43470(cur.toString()), x, y + line * 10, color);
                line++;
                cur = new StringBuilder(word);
            } else {
                cur = new StringBuilder(probe);
            }
        }
        // Flushes the last partial line. With three lines drawn the result is 3, so a caller can
        // move down 30 pixels.
        if (!cur.isEmpty()) {
            context.method_27535(tr, class_2561.method_43470(cur.toString()), x, y + line * 10, color);
            line++;
        }
        return line;
    }

    /** Draws {@code text} centered on {@code cx}, shrinking to fit {@code maxWidth}. */
    public static void drawFitted(class_332 context, class_327 tr, class_2561 text, int cx, int y, int maxWidth, int color) {
        int w = tr.method_27525(text);
        // Text that fits, or has zero width, is drawn unscaled and centered; the zero check also
        // keeps the division below from using w=0.
        if (w <= maxWidth || w == 0) {
            context.method_27535(tr, text, cx - w / 2, y, color);
            return;
        }
        // Scale is never below 0.5, so very long text can still overflow. For example, w=200 and
        // maxWidth=80 gives 0.4, which is clamped to 0.5, so the text is drawn 100 wide.
        float scale = Math.max(0.5f, (float) maxWidth / w);
        // The push/pop pair confines the translate and scale to this one draw, so later drawing is
        // not affected.
        context.method_51448().method_22903();
        context.method_51448().method_46416(cx - (w * scale) / 2f, y, 0.0f);
        context.method_51448().method_22905(scale, scale, 1.0f);
        context.method_27535(tr, text, 0, 0, color);
        context.method_51448().method_22909();
    }

    public static void drawBar(class_332 c, int x, int y, int w, int h, long value, long max, int color) {
        // The fill fraction is clamped to 0..1, and max <= 0 gives an empty bar. For value 30 and
        // max 120 the fraction is 0.25, so a bar with w=80 fills 20 pixels.
        float p = max <= 0 ? 0f : Math.min(1f, Math.max(0f, (float) value / max));
        c.method_25294(x, y, x + w, y + h, 0xFF20263A);
        if (p > 0) {
            // The gradient ends in darker green when color is GREEN and in blue otherwise. color 0
            // starts from a cyan default, and any nonzero fill is at least one pixel wide.
            int end = color == GREEN ? 0xFF3FAE63 : 0xFF5588FF;
            c.method_25296(x, y, x + Math.max(1, (int) (w * p)), y + h, color == 0 ? 0xFF55E5FF : color, end);
        }
        drawBorder(c, x, y, w, h, FRAME);
    }

    public static void click() {
        var mc = class_310.method_1551();
        // Does nothing when there is no client instance.
        if (mc != null) mc.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    // ── item icons, named by registry-id string ──

    private static final Map<String, class_1799> ICONS = new HashMap<>();
    private static final String POKEMON_PREFIX = "pokemon:";
    private static final String HEAD_PREFIX = "head:";
    private static final char CMD_SEPARATOR = '#';

    /**
     * Resolves an icon id to a stack. {@code head:<playerName>} builds a player head;
     * everything else is cached: {@code pokemon:<species>} uses that species' item stack
     * (a Poké Ball when there is none), any other id is an item id, with paper as the
     * fallback for a missing or unknown id.
     */
    public static class_1799 icon(String id) {
        // Head ids skip the cache because the profile depends on who is in the current player
        // list. A null or empty id is keyed as minecraft:paper.
        if (id != null && id.startsWith(HEAD_PREFIX))
            return head(id.substring(HEAD_PREFIX.length()));
        // Cached stacks are the same instances for every caller, and nothing in this class ever
        // removes them.
        return ICONS.computeIfAbsent(id == null || id.isEmpty() ? "minecraft:paper" : id, key -> {
            if (key.startsWith(POKEMON_PREFIX)) {
                // A pokemon id with no species stack, or an empty one, falls back to a Poké Ball
                // stack. That id goes through itemStack, so it ends up as paper if it is unknown
                // too.
                var mon = CobblemonRender.getSpeciesItemStack(key.substring(POKEMON_PREFIX.length()));
                return (mon != null && !mon.method_7960()) ? mon : itemStack("cobblemon:poke_ball");
            }
            return itemStack(key);
        });
    }

    /**
     * Builds a player-head stack carrying the profile of the named player, looked up
     * in the current connection's player list; a plain player head when the player
     * is not found.
     */
    private static class_1799 head(String name) {
        var stack = new class_1799(class_1802.field_8575); // minecraft:player_head
        // Name matching ignores case and the first match wins. Any exception is swallowed, and the
        // plain head is returned.
        try {
            var handler = class_310.method_1551().method_1562();
            if (handler != null) {
                for (var entry : handler.method_2880())
                    if (entry.method_2966() != null && name.equalsIgnoreCase(entry.method_2966().getName())) {
                        stack.method_57379(class_9334.field_49617, new class_9296(entry.method_2966()));
                        break;
                    }
            }
        } catch (Throwable ignored) {
        }
        return stack;
    }

    private static class_1799 itemStack(String id) {
        // Unknown ids become paper, so icon never hands back an empty stack for non-head ids.
        var stack = itemOrEmpty(id, 1);
        return stack.method_7960() ? new class_1799(class_1802.field_8407) : stack;
    }

    /**
     * Parses an {@code id#customModelData} string into a stack of {@code count} items
     * (at least one), setting the custom model data component when given. A missing
     * or unknown id resolves to {@link class_1799#field_8037} (empty).
     */
    public static class_1799 itemOrEmpty(String id, int count) {
        // Null or empty ids resolve to the empty stack.
        if (id == null || id.isEmpty()) return class_1799.field_8037;
        int cmd = 0;
        // Only the last '#' counts, and only when it is neither the first nor the last character.
        // For "minecraft:stick#7" this gives the id minecraft:stick and cmd 7. A non-integer
        // suffix leaves the whole string as the id.
        int hash = id.lastIndexOf(CMD_SEPARATOR);
        if (hash > 0 && hash < id.length() - 1) {
            try {
                cmd = Integer.parseInt(id.substring(hash + 1));
                id = id.substring(0, hash);
            } catch (NumberFormatException ignored) {
            }
        }
        var ident = class_2960.method_12829(id);
        // A malformed id, which method_12829 answers with null, gives the empty stack.
        if (ident == null) return class_1799.field_8037;
        var item = class_7923.field_41178.method_10223(ident);
        // An id with no matching item resolves to class_1802.field_8162, which counts as not
        // found.
        if (item == class_1802.field_8162) return class_1799.field_8037;
        // count is raised to at least 1.
        var stack = new class_1799(item, Math.max(1, count));
        // Zero or negative model data leaves the component unset.
        if (cmd > 0)
            stack.method_57379(class_9334.field_49637, new class_9280(cmd));
        return stack;
    }
}
