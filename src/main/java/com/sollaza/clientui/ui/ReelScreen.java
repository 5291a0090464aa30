package com.sollaza.clientui.ui;

import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * Renders a {@link ReelDoc}: a horizontal icon strip that decelerates and lands
 * on the predefined cell, stages chaining after one another.
 *
 * <p>On close it does nothing.
 */
public class ReelScreen extends class_437 {

    private static final int FRAME = 0xFF2B2F44;
    /** Cell pitch in GUI pixels. */
    private static final int CELL = 46;
    /** Odd number of columns so the pointer sits dead on the centre cell. */
    private static final int VISIBLE = 9;

    private final ReelDoc doc;
    private final int accent;

    private int stageIndex = 0;
    private int stageTick = 0;
    /** Result on display, counting down toward the next stage. */
    private boolean holding = false;
    private int holdTick = 0;
    private boolean done = false;
    private int doneTick = 0;

    /** Landing flash, fading out of the accent colour. */
    private int flashTick = 99;
    /** Reel position under the pointer, in cell units (fractional). */
    private double position;
    private double startPos;
    private double targetPos;
    /** Last whole cell that has ticked past the pointer — drives the spin sound. */
    private int lastSoundedCell = Integer.MIN_VALUE;

    public ReelScreen(ReelDoc doc) {
        super(class_2561.method_43470(doc != null && doc.title != null ? doc.title : ""));
        // A null document is replaced with an empty one, which begins already done and shows
        // "Nothing to show.".
        this.doc = doc == null ? new ReelDoc() : doc;
        this.accent = accentColor(this.doc.accent);
        beginStage();
    }

    /** The server screen this reel drives. */
    public String screenId() {
        return doc.screenId;
    }

    private ReelDoc.Stage stage() {
        return stageIndex >= 0 && stageIndex < doc.stages.size() ? doc.stages.get(stageIndex) : null;
    }

    private void beginStage() {
        ReelDoc.Stage s = stage();
        // A missing stage or one with no cells ends the reel at once instead of dividing by a zero
        // pool below.
        if (s == null || s.cells.isEmpty()) {
            done = true;
            return;
        }
        stageTick = 0;
        holding = false;
        holdTick = 0;
        if ("spin".equals(s.mode)) {
            int pool = s.cells.size();
            // Spins start from wherever the previous stage stopped, so chained stages continue
            // along the strip instead of jumping back.
            int base = (int) Math.floor(position);
            // Spin a whole number of extra lengths, then to the winning cell —
            // so it rolls the full wheel rather than the shortest path.
            int target = base + Math.max(3, 24 / Math.max(1, pool)) * pool + pool;
            // Steps forward 0 to pool-1 more cells so target % pool equals landIndex; the outer +
            // pool keeps the modulo non-negative. Example: pool 5, landIndex 2, target 35 gives 35
            // + 2 = 37.
            target += ((s.landIndex - (target % pool)) + pool) % pool;
            startPos = position;
            targetPos = target;
        }
    }

    @Override
    public void method_25393() {
        if (done) {
            doneTick++;
            maybeClose();
            return;
        }
        ReelDoc.Stage s = stage();
        if (s == null) {
            done = true;
            return;
        }

        if (holding) {
            holdTick++;
            // A negative holdTicks counts as 0, so the next stage starts on the first held tick.
            if (holdTick >= Math.max(0, s.holdTicks)) {
                // A terminal stage ends the reel even when more stages follow it.
                if (s.terminal) {
                    done = true;
                    doneTick = 0;
                } else {
                    // The last stage stays on show once it is done, as a terminal one does.
                    if (stageIndex + 1 >= doc.stages.size()) {
                        done = true;
                        doneTick = 0;
                    } else {
                        stageIndex++;
                        beginStage();
                    }
                }
            }
            // While holding, the reel does not move.
            return;
        }

        stageTick++;
        int dur = Math.max(1, s.durationTicks);

        if ("scroll".equals(s.mode)) {
            // Scroll mode has no target and lands wherever the strip is when the duration runs
            // out, ignoring landIndex.
            position += 0.22;
            // Scroll ticks stay at the base pitch because progress is passed as 0.
            tickSound(0);
            if (stageTick >= dur) land(s);
            return;
        }

        // t is clamped to 1 so the ease curve never overshoots the target; dur is at least 1, so a
        // zero or negative duration lands on the first tick.
        double t = Math.min(1.0, (double) stageTick / dur);
        // At t = 0.5 the reel has already covered 87.5% of the distance, giving the slow final
        // approach.
        double e = 1.0 - Math.pow(1.0 - t, 3.0);              // ease-out cubic — fast, then a crawl
        position = startPos + (targetPos - startPos) * e;
        tickSound(t);
        if (t >= 1.0) {
            // Snaps exactly onto the target so floor(position) is the landed cell despite
            // floating-point error.
            position = targetPos;
            land(s);
        }
    }

    /** The classic reel tick, rising in pitch as the strip slows to a stop. */
    private void tickSound(double progress) {
        int cell = (int) Math.floor(position);
        // Sounds once per whole cell crossed, not once per frame; the pitch rises from 0.9 at the
        // start to 1.6 at the end.
        if (cell == lastSoundedCell) return;
        lastSoundedCell = cell;
        // Before the screen is attached there is no client, so the cell is still recorded but no
        // sound plays.
        if (field_22787 == null) return;
        field_22787.method_1483().method_4873(class_1109.method_4757(
                class_3417.field_15204.comp_349(), 0.9f + (float) progress * 0.7f, 0.35f));
    }

    private void land(ReelDoc.Stage s) {
        holding = true;
        holdTick = 0;
        flashTick = 0;
        playLandSound(s.landSound);
    }

    private void maybeClose() {
        // An autoCloseTicks of 0 or less keeps the screen open until the player closes it.
        if (doc.autoCloseTicks > 0 && doneTick >= doc.autoCloseTicks) method_25419();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25296(0, 0, field_22789, field_22790, UiTheme.BG_TOP, UiTheme.BG_BOT);

        ReelDoc.Stage s = stage();
        if (s == null || s.cells.isEmpty()) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Nothing to show.").method_27692(class_124.field_1061),
                    field_22789 / 2, field_22790 / 2, 0xFFFF6666);
            return;
        }

        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        // Title block; the subtitle only when set.
        ctx.method_27534(field_22793,
                class_2561.method_43470(doc.title).method_27692(class_124.field_1067), cx, Math.max(12, cy - 82), accent);
        if (doc.subtitle != null && !doc.subtitle.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470(doc.subtitle),
                    cx, Math.max(24, cy - 70), 0xFFAAB2C6);
        }

        // Narrow windows get fewer columns, down to 1, always leaving a 12-pixel margin on each
        // side.
        int columns = Math.max(1, Math.min(VISIBLE, (field_22789 - 24) / CELL));
        // An even count would put the pointer between two cells; e.g. 8 fitting columns becomes 7,
        // with centre column 3.
        if (columns % 2 == 0) columns--;              // keep the centre column on the true centre
        int winW = columns * CELL;
        int centerCol = columns / 2;
        int winX = cx - winW / 2;
        int winTop = cy - CELL / 2;

        // Reel window: dark panel, frame, and the pointer markers.
        ctx.method_25296(winX, winTop, winX + winW, winTop + CELL, 0xFF141B2A, 0xFF0A0F1A);
        drawBorder(ctx, winX, winTop, winW, CELL, FRAME);

        // Only draw the cells that can actually be on screen, so a long reel
        // costs the same as a short one.
        int pool = s.cells.size();
        // Drawing runs from -1 to columns + 2, covering partly visible cells on both edges while
        // the strip is between whole positions.
        int visible = columns + 2;                    // one spare column each side for the scroll edge
        int baseIndex = (int) Math.floor(position);
        double frac = position - baseIndex;
        ctx.method_44379(winX, winTop, winX + winW, winTop + CELL);
        for (int k = -1; k <= visible; k++) {
            // Double modulo keeps the index in 0..pool-1 when baseIndex + k - centerCol is
            // negative; centerCol is subtracted so the cell at position sits under the pointer.
            int idx = ((baseIndex + k - centerCol) % pool + pool) % pool;
            // Cells are offset by the fractional position so the strip slides smoothly between
            // whole cells; the clip set above hides the spare edge columns.
            int x = winX + (int) ((k - frac) * CELL);
            drawCell(ctx, s.cells.get(idx), x, winTop);
        }
        ctx.method_44380();

        int lineX = winX + centerCol * CELL;
        drawBorder(ctx, lineX - 1, winTop - 1, CELL + 2, CELL + 2, accent);
        ctx.method_27534(field_22793, class_2561.method_43470("▼"), lineX + CELL / 2, winTop - 13, accent);
        ctx.method_27534(field_22793, class_2561.method_43470("▲"), lineX + CELL / 2, winTop + CELL + 4, accent);

        // Caption — neutral while spinning, the verdict once it has landed.
        String cap = holding && s.landCaption != null && !s.landCaption.isEmpty()
                ? s.landCaption : s.caption;
        int capColor = holding ? hex(s.landColor, accent) : 0xFF9FE6FF;
        ctx.method_27534(field_22793,
                class_2561.method_43470(cap == null ? "" : cap).method_27692(class_124.field_1067),
                cx, winTop + CELL + 20, capColor);

        // Stage dots so a multi-stage reel reads as one timeline.
        if (doc.stages.size() > 1) {
            int pips = doc.stages.size();
            int pw = pips * 10 - 4;
            int px = cx - pw / 2;
            for (int i = 0; i < pips; i++) {
                int c = i < stageIndex ? 0xFF5B6478 : (i == stageIndex ? accent : 0xFF2B3145);
                ctx.method_25294(px + i * 10, winTop + CELL + 36, px + i * 10 + 6, winTop + CELL + 42, c);
            }
        }

        if (done) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470(doc.closable ? "Press ESC to close" : ""),
                    cx, winTop + CELL + 54, 0xFF6C7590);
        }

        // Landing flash: the result washing over the window, fading out.
        if (flashTick < 8) {
            // Alpha falls from 120 to 0 over 8 frames; it is counted in rendered frames, not
            // ticks, so its length depends on frame rate.
            int a = (int) (120 * (1.0f - flashTick / 8.0f));
            ctx.method_25294(0, 0, field_22789, field_22790, (a << 24) | (accent & 0xFFFFFF));
            flashTick++;
        }
    }

    private void drawCell(class_332 ctx, ReelDoc.Cell cell, int x, int y) {
        class_1799 stack = UiTheme.icon(cell.iconId);
        int isz = 24;
        float sc = isz / 16f;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x + (CELL - isz) / 2f, y + 5, 0);
        ctx.method_51448().method_22905(sc, sc, 1f);
        ctx.method_51427(stack, 0, 0);
        ctx.method_51448().method_22909();
        if (cell.label != null && !cell.label.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470(trim(cell.label, CELL - 4)),
                    x + CELL / 2, y + CELL - 11, hex(cell.color, 0xFFE8D9FF));
        }
    }

    /** ESC closes the screen only when the document allows it. */
    @Override
    public boolean method_25422() {
        // A non-closable reel also hides the ESC hint once it is done.
        return doc.closable;
    }

    @Override
    public boolean method_25421() {
        // Opening this screen does not pause the game.
        return false;
    }

    private static int accentColor(String name) {
        if (name == null) return 0xFFFFD54A;
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "frost" -> 0xFF7FE3FF;
            case "green" -> 0xFF88FF77;
            case "purple" -> 0xFFD9A6FF;
            default -> 0xFFFFD54A;
        };
    }

    private static int hex(String s, int fallback) {
        // Only the exact #rrggbb form is accepted, always made fully opaque; anything else uses
        // the fallback.
        if (s == null || s.length() != 7 || s.charAt(0) != '#') return fallback;
        try {
            return 0xFF000000 | Integer.parseInt(s.substring(1), 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String trim(String s, int maxWidth) {
        if (field_22793.method_1727(s) <= maxWidth) return s;
        while (s.length() > 1 && field_22793.method_1727(s + "…") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private void playLandSound(String kind) {
        if (field_22787 == null || "none".equals(kind)) return;
        class_3414 ev = "lose".equals(kind)
                ? class_3417.field_14624.comp_349() : class_3417.field_15195;
        field_22787.method_1483().method_4873(class_1109.method_4758(ev, "lose".equals(kind) ? 0.7f : 1.0f));
    }
}
