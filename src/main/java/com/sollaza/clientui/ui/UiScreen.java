/*
 * Renders a UiDoc as a full screen with a header, optional wrapping tabs, a scrollable body (list,
 * grid or text), an optional side panel and a footer of buttons, and turns clicks and keys into
 * actions sent through UiChannels.sendAction. layout() computes every geometry field from the
 * current size and doc. Drawing and hit testing only read those cached fields, so any change to
 * doc must be followed by layout(), as applyUpdate does. Tab and footer boxes are int arrays {x,
 * y, w, h} kept in the same order as doc.tabs and footerButtons(), and input handling pairs them
 * by index. hoverTooltip is cleared each frame and refilled by whichever row or card is hovered.
 */
package com.sollaza.clientui.ui;

import com.sollaza.clientui.render.OrbIcon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import org.lwjgl.glfw.GLFW;

/** Generic screen that draws a {@link UiDoc}. */
public class UiScreen extends class_437 {

    /**
     * Together with doc.screenId this identifies the screen in matches(), and it is the namespace
     * every send() uses.
     */
    private final String namespace;
    /**
     * Not final because applyUpdate swaps in a new document; layout state must be recomputed
     * whenever it changes.
     */
    private UiDoc doc;

    /**
     * Vertical pitch of a list row. Each row is drawn 6 pixels shorter, which leaves the gap
     * between rows.
     */
    private static final int ROW_H = 46;
    /**
     * Vertical pitch of a grid row. Cards are drawn 8 pixels shorter than this.
     */
    private static final int GRID_H = 78;
    /**
     * layout() sets panelW to 32% of field_22789, clamped between PANEL_W_MIN and this. For
     * example, 400 gives 128, 600 gives 192 clamped to 168, and 300 gives 96 raised to 104.
     */
    private static final int PANEL_W_MAX = 168;
    private static final int PANEL_W_MIN = 104;
    private static final int PAD_MAX = 20;
    private static final int PAD_MIN = 6;
    /** Below this width the right panel drops rather than crush the body. */
    private static final int PANEL_MIN_SCREEN_W = 300;
    /**
     * Distance between the title line and the subtitle line when both are shown.
     */
    private static final int HEADER_LINE_STEP = 12;

    /**
     * Values from here down to panelH are written only by layout() and read by the draw and input
     * methods.
     */
    private int headerBot;
    private int footerTop;
    private int headerTopY, headerBotY, headerMidY;
    private int bodyX0, bodyX1, bodyTop, bodyBot;
    private int panelX, panelY, panelH;
    private int tabY;
    private int tabH = 22;
    /**
     * One box per tab that has been laid out, in doc.tabs order. It is rebuilt on every layout.
     */
    private final List<int[]> tabBoxes = new ArrayList<>();
    /**
     * Filled from the right edge leftward, so index 0 is the rightmost button and the last entry
     * is the leftmost.
     */
    private final List<int[]> footerBoxes = new ArrayList<>();

    private int panelBtnX, panelBtnY, panelBtnW, panelBtnH = 24;

    private int pad = 20;
    private int panelW = PANEL_W_MAX;
    private boolean showPanel;
    private boolean showHint = true;

    /**
     * Pixels scrolled in the body, kept within 0..maxScroll by recomputeScroll, scrollBy and the
     * wheel handler.
     */
    private int scroll;
    private int maxScroll;

    private String toast = "";
    /**
     * Set to 70 by applyUpdate and counted down once per method_25393 call. The toast fades out
     * over the last 20 counts.
     */
    private int toastTick;

    /**
     * Ticks since the current doc was applied. tabNote divides it by 20 to get the seconds elapsed
     * on tab countdowns.
     */
    private int age;

    /**
     * Set during row and card drawing when the pointer is over an item with a tooltip, then drawn
     * last so it sits above everything else.
     */
    private List<class_2561> hoverTooltip;

    public UiScreen(String namespace, UiDoc doc) {
        // A null title becomes an empty string. Geometry is not computed here; it waits for
        // method_25426 to call layout().
        super(class_2561.method_43470(doc.title == null ? "" : doc.title));
        this.namespace = namespace;
        this.doc = doc;
    }

    public boolean matches(String ns, String screenId) {
        // A null screenId is treated as "", so it matches a document whose screenId is empty.
        return this.namespace.equals(ns) && this.doc.screenId.equals(screenId == null ? "" : screenId);
    }

    /**
     * A null update keeps the current doc and only shows the toast. A new doc resets age, which
     * restarts tab countdowns from their new noteSeconds, and reruns layout. The scroll position
     * is kept but clamped to the new content.
     */
    public void applyUpdate(UiDoc updated, String toastText) {
        if (updated != null) {
            this.doc = updated;
            this.age = 0;
            layout();
        }
        if (toastText != null && !toastText.isEmpty()) {
            this.toast = toastText;
            this.toastTick = 70;
        }
    }

    @Override
    protected void method_25426() {
        // All geometry depends on field_22789 and field_22790, so it is rebuilt each time this
        // runs.
        layout();
    }

    @Override
    public void method_25393() {
        age++;
        if (toastTick > 0) toastTick--;
    }

    /**
     * With noteSeconds set, this shows time left as days and hours, hours and minutes, or minutes
     * only. For example, 90061 seconds at age 0 gives d=1, h=(3661)/3600=1, so "· 1d 1h". Under a
     * minute it shows "· 0m", and the remaining time never goes below zero.
     */
    private String tabNote(UiDoc.Tab t) {
        if (t.noteSeconds <= 0) return t.note == null ? "" : t.note;
        int left = Math.max(0, t.noteSeconds - age / 20);
        int d = left / 86400, h = (left % 86400) / 3600, m = (left % 3600) / 60;
        if (d > 0) return "· " + d + "d " + h + "h";
        if (h > 0) return "· " + h + "h " + m + "m";
        return "· " + m + "m";
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The order matters: header height, then footer, then tabs (placed under the header), then the
     * body top (under the last tab row), then the panel (using the body bounds), and finally the
     * footer boxes and scroll limits. For example, with field_22790 of 250 and a subtitle:
     * headerBot=44, headerTopY=11, headerBotY=23, headerMidY=18.
     */
    private void layout() {
        pad = (field_22789 < 420) ? PAD_MIN : PAD_MAX;

        boolean tight = field_22790 < 300;
        boolean hasSub = doc.subtitle != null && !doc.subtitle.isEmpty();
        headerBot = hasSub ? (tight ? 44 : 58) : (tight ? 34 : 44);
        headerTopY = (headerBot - 21) / 2;
        headerBotY = headerTopY + HEADER_LINE_STEP;
        headerMidY = (headerBot - 8) / 2;

        int footerH = tight ? 30 : 38;
        footerTop = field_22790 - footerH;

        // The panel is dropped, not shrunk, on narrow screens. The body then spans the full width.
        showPanel = doc.panel != null && field_22789 >= PANEL_MIN_SCREEN_W;
        panelW = Math.max(PANEL_W_MIN, Math.min(PANEL_W_MAX, (int) (field_22789 * 0.32f)));

        boolean hasTabs = doc.tabs != null && !doc.tabs.isEmpty();
        tabH = tight ? 18 : 22;
        tabY = headerBot + (tight ? 4 : 8);

        int tabRows = layoutTabs(hasTabs);
        // Bottom of the last tab row. Rows are tabH+4 apart and the trailing 4 is removed; for
        // example, two tight rows at tabY 48 end at 48+2*22-4=88.
        int tabsBot = hasTabs ? tabY + tabRows * (tabH + 4) - 4 : headerBot;
        bodyTop = tabsBot + (tight ? 5 : 10);
        bodyBot = footerTop - (tight ? 4 : 8);

        bodyX0 = pad;
        if (showPanel) {
            int gap = (field_22789 < 420) ? 8 : 16;
            panelX = field_22789 - panelW - pad;
            panelY = bodyTop;
            // The panel matches the body top but is at most 216 tall. Its button sits 12 pixels
            // above the panel's bottom edge.
            panelH = Math.min(bodyBot - bodyTop, 216);
            bodyX1 = panelX - gap;
            panelBtnW = panelW - 24;
            panelBtnX = panelX + 12;
            panelBtnY = panelY + panelH - panelBtnH - 12;
        } else {
            bodyX1 = field_22789 - pad;
        }

        layoutFooter();
        recomputeScroll();
    }

    /**
     * Lays tabs out left to right and wraps to a new row when one would pass maxX. A countdown
     * note reserves the width of "· 00d 00h", so the box does not change size as the text ticks
     * down. A tab wraps only when it is not already at the left edge, and its width is capped at
     * the full content width, so an over-wide tab gets a row of its own. Returns the number of
     * rows, at least 1 when tabs exist.
     */
    private int layoutTabs(boolean hasTabs) {
        tabBoxes.clear();
        if (!hasTabs) return 0;
        int maxX = field_22789 - pad, minW = (field_22789 < 420) ? 44 : 70;
        int x = pad, y = tabY, rows = 1;
        for (UiDoc.Tab t : doc.tabs) {
            int w = (field_22789 < 420 ? 14 : 24) + field_22793.method_1727(t.label);
            String note = t.noteSeconds > 0 ? "· 00d 00h" : (t.note == null ? "" : t.note);
            if (!note.isEmpty()) w += field_22793.method_1727(note) + 14;
            w = Math.max(w, minW);
            w = Math.min(w, maxX - pad);
            if (x + w > maxX && x > pad) { x = pad; y += tabH + 4; rows++; }
            tabBoxes.add(new int[]{x, y, w, tabH});
            x += w + 6;
        }
        return rows;
    }

    /**
     * Each button is given its label width plus padding, with a minimum width. If the total
     * overflows the space, every width is scaled by the same factor, with a floor of 34. For
     * example, with avail 300, widths 150/150/100 and gap 8, the total is 424 and f is about
     * 0.708, giving 106/106/70. The gap is counted after every button, including the last.
     */
    private void layoutFooter() {
        footerBoxes.clear();
        List<UiDoc.Button> buttons = footerButtons();
        if (buttons.isEmpty()) { showHint = true; return; }
        int minW = (field_22789 < 420) ? 40 : 70;
        int gap = (field_22789 < 420) ? 4 : 8;
        int labelPad = (field_22789 < 420) ? 12 : 24;
        int[] widths = new int[buttons.size()];
        int total = 0;
        for (int i = 0; i < buttons.size(); i++) {
            widths[i] = Math.max(minW, field_22793.method_1727(buttons.get(i).label) + labelPad);
            total += widths[i] + gap;
        }
        int avail = field_22789 - 2 * pad;
        if (total > avail) {
            float f = (float) avail / total;
            total = 0;
            for (int i = 0; i < widths.length; i++) {
                widths[i] = Math.max(34, (int) (widths[i] * f));
                total += widths[i] + gap;
            }
        }
        // The footer hint is shown only when more than 90 pixels remain beside the buttons.
        showHint = (avail - total) > 90;
        int btnH = field_22790 < 300 ? 20 : 24;
        // Buttons are stacked from the right edge leftward and sit 8 pixels above the bottom.
        int x = field_22789 - pad;
        for (int i = 0; i < buttons.size(); i++) {
            x -= widths[i];
            footerBoxes.add(new int[]{x, field_22790 - btnH - 8, widths[i], btnH});
            x -= gap;
        }
    }

    /**
     * Builds a fresh list on each call and appends a Close button unless some button already has
     * the action close (in any case). layout, drawing and clicks all call it, so its indices line
     * up with footerBoxes as long as doc has not changed since the last layout.
     */
    private List<UiDoc.Button> footerButtons() {
        List<UiDoc.Button> out = new ArrayList<>();
        if (doc.footer != null && doc.footer.buttons != null) out.addAll(doc.footer.buttons);
        boolean hasClose = out.stream().anyMatch(b -> "close".equalsIgnoreCase(b.action));
        if (!hasClose) {
            UiDoc.Button close = new UiDoc.Button();
            close.label = "Close";
            close.action = "close";
            out.add(close);
        }
        return out;
    }

    private List<UiDoc.Row> rows() {
        // Returns an empty list when the body or its rows are null, so callers never check for
        // null.
        return doc.body != null && doc.body.rows != null ? doc.body.rows : List.of();
    }

    private boolean isGrid() {
        return doc.body != null && "grid".equalsIgnoreCase(doc.body.type);
    }

    private boolean isText() {
        return doc.body != null && "text".equalsIgnoreCase(doc.body.type);
    }

    private int columns() {
        // Clamps to 1..8 columns. With no body it uses 4, and a columns value of 0 or below
        // becomes 1.
        return Math.max(1, Math.min(8, doc.body == null ? 4 : doc.body.columns));
    }

    /**
     * Content height depends on the body type: grid rows are the item count rounded up per column
     * times GRID_H, text counts one 12-pixel line per entry plus 12, and lists use ROW_H per row.
     * For example, 10 cards in 4 columns make 3 rows, or 234 pixels; with a 200-pixel body,
     * maxScroll = 234-200+12 = 46.
     */
    private void recomputeScroll() {
        int contentH;
        if (isGrid()) {
            int rows = (int) Math.ceil(rows().size() / (double) columns());
            contentH = rows * GRID_H;
        } else if (isText()) {
            contentH = (doc.body.text == null ? 0 : doc.body.text.size()) * 12 + 12;
        } else {
            contentH = rows().size() * ROW_H;
        }
        maxScroll = Math.max(0, contentH - (bodyBot - bodyTop) + 12);
        // Clamping here keeps the position valid when content shrinks or the body grows.
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Cleared first so a tooltip appears only while some row or card is hovered in this frame.
        hoverTooltip = null;
        ctx.method_25296(0, 0, field_22789, field_22790, UiTheme.BG_TOP, UiTheme.BG_BOT);

        drawHeader(ctx);
        drawTabs(ctx, mouseX, mouseY);
        drawBody(ctx, mouseX, mouseY);
        if (showPanel) drawPanel(ctx, mouseX, mouseY);
        drawFooter(ctx, mouseX, mouseY);

        if (toastTick > 0 && !toast.isEmpty()) {
            // Alpha stays at 255 while toastTick is 20 or more, then falls linearly; for example,
            // 10 gives 127. It is shifted into the top byte of the colour.
            int a = (int) (255 * Math.min(1f, toastTick / 20f));
            ctx.method_27534(field_22793, class_2561.method_43470(toast).method_27692(class_124.field_1067),
                    field_22789 / 2, headerBot - 16, (a << 24) | 0xFFE9C6);
        }
        if (hoverTooltip != null && !hoverTooltip.isEmpty()) {
            ctx.method_51434(field_22793, hoverTooltip, mouseX, mouseY);
        }
    }

    /**
     * Chips are drawn first, from the right, so the title and subtitle can be trimmed to the width
     * left over, with a minimum of 40.
     */
    private void drawHeader(class_332 ctx) {
        ctx.method_25296(0, 0, field_22789, headerBot, UiTheme.BAND_TOP, UiTheme.BAND_BOT);
        UiTheme.drawBorder(ctx, 0, 0, field_22789, headerBot, UiTheme.FRAME);
        int titleX = pad;
        if (doc.iconId != null && !doc.iconId.isEmpty()) {
            ctx.method_51427(UiTheme.icon(doc.iconId), pad, headerBot / 2 - 8);
            titleX = pad + 24;
        }
        int chipsW = drawChips(ctx);
        int textW = Math.max(40, field_22789 - titleX - pad - chipsW);
        boolean hasSub = doc.subtitle != null && !doc.subtitle.isEmpty();
        int accent = UiTheme.color(doc.accent, UiTheme.FROST);
        ctx.method_27535(field_22793, class_2561.method_43470(UiTheme.trim(field_22793, doc.title == null ? "" : doc.title, textW))
                        .method_27692(class_124.field_1067),
                titleX, hasSub ? headerTopY : headerMidY, accent);
        if (hasSub) {
            ctx.method_27535(field_22793, class_2561.method_43470(UiTheme.trim(field_22793, doc.subtitle, textW)),
                    titleX, headerBotY, UiTheme.MUTED);
        }
    }

    /**
     * Places chips right to left and stops before the run would exceed half of field_22789. Chip
     * sub-lines share the subtitle line, so they are shown only when there is no subtitle or the
     * header is 58 tall. Returns the width used, including the 18-pixel gap after the last chip
     * placed.
     */
    private int drawChips(class_332 ctx) {
        if (doc.chips == null || doc.chips.isEmpty()) return 0;
        boolean showSubs = doc.subtitle == null || doc.subtitle.isEmpty() || headerBot >= 58;
        int limit = field_22789 / 2;
        int right = field_22789 - pad;
        int x = right;
        for (UiDoc.Chip c : doc.chips) {
            String itemGlyph = itemGlyph(c.glyph);
            class_2561 label = c.glyph != null && c.glyph.equalsIgnoreCase("orb")
                    ? class_2561.method_43473().method_10852(OrbIcon.glyph())
                    .method_10852(class_2561.method_43470(" " + c.text).method_27692(class_124.field_1067))
                    : class_2561.method_43470(c.text == null ? "" : c.text).method_27692(class_124.field_1067);
            boolean withSub = showSubs && c.sub != null && !c.sub.isEmpty();
            int iconW = itemGlyph == null ? 0 : 10;
            // A chip is as wide as its label or its sub-line, whichever is wider, plus 10 when it
            // has an item icon.
            int w = Math.max(field_22793.method_27525(label) + iconW, withSub ? field_22793.method_1727(c.sub) + iconW : 0);
            // right-(x-w) is the span the run would have after adding this chip. For example, with
            // field_22789 400 and pad 20, chips stop once they would pass 200 pixels.
            if (right - (x - w) > limit) break;
            x -= w;
            int textY = withSub ? headerTopY : headerMidY;
            if (itemGlyph != null) drawChipIcon(ctx, itemGlyph, x, textY - 1);
            ctx.method_27535(field_22793, label, x + iconW, textY, UiTheme.color(c.color, UiTheme.TEXT));
            if (withSub) {
                ctx.method_27535(field_22793, class_2561.method_43470(c.sub), x + iconW, headerBotY, UiTheme.MUTED);
            }
            x -= 18;
        }
        return right - x;
    }

    /** Returns the glyph when it names an item id ("ns:path"), otherwise null. */
    private static String itemGlyph(String glyph) {
        if (glyph == null || glyph.isEmpty()) return null;
        if (glyph.equalsIgnoreCase("orb")) return null;
        return glyph.indexOf(':') > 0 ? glyph : null;
    }

    /**
     * Draws the item at half scale inside a push/pop of the pose stack. Any Throwable is
     * swallowed, so a bad id leaves the chip without an icon instead of breaking the frame.
     */
    private void drawChipIcon(class_332 ctx, String itemId, int x, int y) {
        try {
            class_4587 m = ctx.method_51448();
            m.method_22903();
            m.method_46416(x, y, 0);
            m.method_22905(0.5f, 0.5f, 1f);
            ctx.method_51427(UiTheme.icon(itemId), 0, 0);
            m.method_22909();
        } catch (Throwable ignored) {
        }
    }

    private void drawTabs(class_332 ctx, int mouseX, int mouseY) {
        // tabBoxes is checked first and is empty when doc.tabs is null or empty, so doc.tabs is
        // not dereferenced in that case.
        for (int i = 0; i < tabBoxes.size() && i < doc.tabs.size(); i++) {
            int[] b = tabBoxes.get(i);
            UiDoc.Tab t = doc.tabs.get(i);
            boolean hover = UiTheme.over(mouseX, mouseY, b[0], b[1], b[2], b[3]);
            int bg = t.active ? 0xFF1E2840 : (hover ? 0xFF161E30 : 0xFF101726);
            ctx.method_25294(b[0], b[1], b[0] + b[2], b[1] + b[3], bg);
            UiTheme.drawBorder(ctx, b[0], b[1], b[2], b[3], t.active ? UiTheme.color(doc.accent, UiTheme.FROST) : UiTheme.stateColor(t.state));
            String note = tabNote(t);
            // The label gets the box width minus 16 of padding, minus the note and a 6-pixel gap.
            // It is trimmed to at least 12 pixels.
            int labelW = b[2] - 16 - (note.isEmpty() ? 0 : field_22793.method_1727(note) + 6);
            ctx.method_27535(field_22793, class_2561.method_43470(UiTheme.trim(field_22793, t.label, Math.max(12, labelW))).method_27692(class_124.field_1067),
                    b[0] + (field_22789 < 420 ? 6 : 10), b[1] + (tabH - 8) / 2,
                    t.active ? UiTheme.color(doc.accent, UiTheme.FROST) : UiTheme.MUTED);
            if (!note.isEmpty()) {
                ctx.method_27535(field_22793, class_2561.method_43470(note), b[0] + b[2] - 8 - field_22793.method_1727(note), b[1] + (tabH - 8) / 2, UiTheme.MUTED);
            }
        }
    }

    /**
     * A text body draws itself and returns. An empty row list shows doc.body.empty centred, with
     * no scrollbar. Otherwise, list or grid items are drawn between method_44379 and method_44380
     * calls bounded one pixel inside the border.
     */
    private void drawBody(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_25294(bodyX0, bodyTop, bodyX1, bodyBot, UiTheme.SURFACE);
        UiTheme.drawBorder(ctx, bodyX0, bodyTop, bodyX1 - bodyX0, bodyBot - bodyTop, UiTheme.FRAME);
        if (isText()) {
            drawTextBody(ctx);
            return;
        }
        if (rows().isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470(doc.body == null || doc.body.empty == null ? "" : doc.body.empty),
                    (bodyX0 + bodyX1) / 2, (bodyTop + bodyBot) / 2 - 4, UiTheme.MUTED);
            return;
        }
        ctx.method_44379(bodyX0 + 1, bodyTop + 1, bodyX1 - 1, bodyBot - 1);
        if (isGrid()) {
            drawGrid(ctx, mouseX, mouseY);
        } else {
            drawList(ctx, mouseX, mouseY);
        }
        ctx.method_44380();
        drawScrollbar(ctx);
    }

    private void drawTextBody(class_332 ctx) {
        List<String> lines = doc.body.text == null ? List.of() : doc.body.text;
        ctx.method_44379(bodyX0 + 1, bodyTop + 1, bodyX1 - 1, bodyBot - 1);
        int y = bodyTop + 8 - scroll;
        for (String line : lines) {
            // Each entry moves y down by 10 per wrapped line plus 2, starting 8 below the top and
            // offset by scroll.
            y += UiTheme.drawWrapped(ctx, field_22793, line, bodyX0 + 10, y, bodyX1 - bodyX0 - 20, UiTheme.TEXT) * 10 + 2;
        }
        ctx.method_44380();
        drawScrollbar(ctx);
    }

    private void drawList(class_332 ctx, int mouseX, int mouseY) {
        List<UiDoc.Row> list = rows();
        for (int i = 0; i < list.size(); i++) {
            int y = bodyTop + 6 + i * ROW_H - scroll;
            // Rows lying entirely above or below the body are skipped. Row i starts at
            // bodyTop+6+i*ROW_H-scroll.
            if (y + ROW_H < bodyTop || y > bodyBot) continue;
            drawRow(ctx, list.get(i), bodyX0 + 8, y, bodyX1 - bodyX0 - 16, mouseX, mouseY);
        }
    }

    private void drawRow(class_332 ctx, UiDoc.Row r, int x, int y, int w, int mouseX, int mouseY) {
        int h = ROW_H - 6;
        // The extra bounds check on mouseY stops rows scrolled partly out of the body from
        // reacting outside it. Hover highlighting also needs the row to be enabled and to have an
        // action, but the tooltip needs only over.
        boolean over = UiTheme.over(mouseX, mouseY, x, y, w, h) && mouseY >= bodyTop && mouseY <= bodyBot;
        boolean hover = over && r.enabled && !r.action.isEmpty();
        ctx.method_25296(x, y, x + w, y + h, hover ? 0xFF1B2740 : UiTheme.ROW_TOP, hover ? 0xFF121B2E : UiTheme.ROW_BOT);
        UiTheme.drawBorder(ctx, x, y, w, h, UiTheme.stateColor(r.state));

        ctx.method_51427(UiTheme.icon(r.iconId), x + 8, y + 10);

        int textX = x + 32;
        // The right column is as wide as the wider of right and rightSub, plus 12. Title,
        // description and bar all get the width left after the 32-pixel icon column.
        int rightW = Math.max(field_22793.method_1727(r.right), field_22793.method_1727(r.rightSub)) + 12;
        // Disabled rows are muted, and enabled rows whose state is done (in any case) are green.
        int titleColor = r.enabled ? (r.state != null && r.state.equalsIgnoreCase("done") ? UiTheme.GREEN : UiTheme.TEXT) : UiTheme.MUTED;
        ctx.method_27535(field_22793, class_2561.method_43470(UiTheme.trim(field_22793, r.title, w - (textX - x) - rightW)).method_27692(class_124.field_1067),
                textX, y + 6, titleColor);
        if (r.desc != null && !r.desc.isEmpty()) {
            ctx.method_27535(field_22793, class_2561.method_43470(UiTheme.trim(field_22793, r.desc, w - (textX - x) - rightW)), textX, y + 18, UiTheme.MUTED);
        }
        if (r.bar != null) {
            int barW = w - (textX - x) - rightW;
            // Bars narrower than 21 pixels are skipped. A bar label sits 11 pixels above the bar.
            if (barW > 20) {
                UiTheme.drawBar(ctx, textX, y + 30, barW, 5, r.bar.value, r.bar.max, UiTheme.color(r.bar.color, 0));
                if (r.bar.label != null && !r.bar.label.isEmpty()) {
                    ctx.method_27535(field_22793, class_2561.method_43470(r.bar.label), textX, y + 30 - 11, UiTheme.MUTED);
                }
            }
        }
        if (r.right != null && !r.right.isEmpty()) {
            ctx.method_27535(field_22793, class_2561.method_43470(r.right).method_27692(class_124.field_1067),
                    x + w - 8 - field_22793.method_1727(r.right), y + 6,
                    UiTheme.stateColor(r.state) == UiTheme.FRAME ? UiTheme.TEXT : UiTheme.stateColor(r.state));
        }
        if (r.rightSub != null && !r.rightSub.isEmpty()) {
            ctx.method_27535(field_22793, class_2561.method_43470(r.rightSub), x + w - 8 - field_22793.method_1727(r.rightSub), y + 28, UiTheme.MUTED);
        }

        if (over && r.tooltip != null && !r.tooltip.isEmpty()) {
            hoverTooltip = r.tooltip.stream().map(class_2561::method_43470).map(c -> (class_2561) c).toList();
        }
    }

    private void drawGrid(class_332 ctx, int mouseX, int mouseY) {
        List<UiDoc.Row> list = rows();
        int cols = columns();
        int gap = 8;
        // Width of a card: the body width minus 16 of margins and the gaps between columns, split
        // evenly, with a minimum of 48. For example, a 300-wide body with 4 columns gives
        // (300-16-24)/4=65. rowAt repeats this math and must stay in step with it.
        int avail = bodyX1 - bodyX0 - 16 - gap * (cols - 1);
        int cw = Math.max(48, avail / cols);
        for (int i = 0; i < list.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int x = bodyX0 + 8 + col * (cw + gap);
            int y = bodyTop + 8 + row * GRID_H - scroll;
            if (y + GRID_H < bodyTop || y > bodyBot) continue;
            drawCard(ctx, list.get(i), x, y, cw, GRID_H - 8, mouseX, mouseY);
        }
    }

    /**
     * The icon is drawn at 2x, so 32 pixels wide, centred and 8 pixels below the top. The title
     * and a sub-line (right if present, otherwise desc) are fitted to the card width minus 8.
     */
    private void drawCard(class_332 ctx, UiDoc.Row r, int x, int y, int w, int h, int mouseX, int mouseY) {
        boolean over = UiTheme.over(mouseX, mouseY, x, y, w, h) && mouseY >= bodyTop && mouseY <= bodyBot;
        boolean hover = over && r.enabled && !r.action.isEmpty();
        ctx.method_25296(x, y, x + w, y + h, hover ? 0xFF1B2740 : UiTheme.ROW_TOP, hover ? 0xFF121B2E : UiTheme.ROW_BOT);
        UiTheme.drawBorder(ctx, x, y, w, h, UiTheme.stateColor(r.state));
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x + w / 2f - 16f, y + 8, 0);
        ctx.method_51448().method_22905(2f, 2f, 1f);
        ctx.method_51427(UiTheme.icon(r.iconId), 0, 0);
        ctx.method_51448().method_22909();
        UiTheme.drawFitted(ctx, field_22793, class_2561.method_43470(r.title == null ? "" : r.title).method_27692(class_124.field_1067),
                x + w / 2, y + h - 24, w - 8, r.enabled ? UiTheme.TEXT : UiTheme.MUTED);
        String sub = r.right != null && !r.right.isEmpty() ? r.right : r.desc;
        if (sub != null && !sub.isEmpty()) {
            UiTheme.drawFitted(ctx, field_22793, class_2561.method_43470(sub), x + w / 2, y + h - 13, w - 8, UiTheme.MUTED);
        }
        if (over && r.tooltip != null && !r.tooltip.isEmpty()) {
            hoverTooltip = r.tooltip.stream().map(class_2561::method_43470).map(c -> (class_2561) c).toList();
        }
    }

    private void drawScrollbar(class_332 ctx) {
        if (maxScroll <= 0) return;
        int trackH = bodyBot - bodyTop - 8;
        // The thumb is sized in proportion to the visible share, with a minimum of 18. For
        // example, trackH 192 and maxScroll 64 give 192*192/256=144, and the thumb moves over the
        // remaining 48 pixels as scroll goes from 0 to 64.
        int thumbH = Math.max(18, trackH * trackH / (trackH + maxScroll));
        int thumbY = bodyTop + 4 + (trackH - thumbH) * scroll / maxScroll;
        ctx.method_25294(bodyX1 - 5, bodyTop + 4, bodyX1 - 2, bodyTop + 4 + trackH, 0x40FFFFFF);
        ctx.method_25294(bodyX1 - 5, thumbY, bodyX1 - 2, thumbY + thumbH, 0xAA7FE3FF);
    }

    /**
     * Stacks, from the top: title, a large value, wrapped lines, an icon filling the remaining
     * gap, pips, and the button. The button appears only when panelH is at least 70, and
     * method_25402 uses the same test.
     */
    private void drawPanel(class_332 ctx, int mouseX, int mouseY) {
        UiDoc.Panel p = doc.panel;
        boolean hasPanelButton = p.button != null && panelH >= 70;
        int accent = UiTheme.stateColor(p.state);
        // A gold state adds a translucent 3-pixel halo around the panel.
        if (accent == UiTheme.GOLD) {
            ctx.method_25294(panelX - 3, panelY - 3, panelX + panelW + 3, panelY + panelH + 3, 0x33FFD54A);
        }
        ctx.method_25296(panelX, panelY, panelX + panelW, panelY + panelH, 0xFF172032, 0xFF0C1220);
        UiTheme.drawBorder(ctx, panelX, panelY, panelW, panelH, accent);
        int y = panelY + 10;
        if (p.title != null && !p.title.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470(p.title).method_27692(class_124.field_1067),
                    panelX + panelW / 2, y, accent == UiTheme.FRAME ? UiTheme.MUTED : accent);
            y += 20;
        }
        if (p.bigValue != null && !p.bigValue.isEmpty()) {
            class_2561 big = "orb".equalsIgnoreCase(p.bigGlyph)
                    ? class_2561.method_43473().method_10852(OrbIcon.glyph())
                    .method_10852(class_2561.method_43470(" " + p.bigValue).method_27692(class_124.field_1067))
                    : class_2561.method_43470(p.bigValue).method_27692(class_124.field_1067);
            int bw = field_22793.method_27525(big);
            // The big value is scaled at most 2x and shrunk to fit the panel width minus 20. For
            // example, with panelW 128 and a text width of 80, min(2, 108/80) gives 1.35, and y
            // then moves down 17.
            float bigScale = bw <= 0 ? 2f : Math.min(2f, (panelW - 20) / (float) bw);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(panelX + panelW / 2f - bw * bigScale / 2f, y, 0);
            ctx.method_51448().method_22905(bigScale, bigScale, 1f);
            ctx.method_27535(field_22793, big, 0, 0, "orb".equalsIgnoreCase(p.bigGlyph) ? UiTheme.ORB : UiTheme.TEXT);
            ctx.method_51448().method_22909();
            y += (int) (13 * bigScale);
        }
        int contentBot = (p.button != null && hasPanelButton) ? panelBtnY : panelY + panelH;
        contentBot -= 8;
        if (p.lines != null) {
            for (String line : p.lines) {
                // Stops before starting a line within 8 pixels of contentBot; a line that wraps
                // can still extend below it.
                if (y > contentBot - 8) break;
                y += UiTheme.drawWrapped(ctx, field_22793, line, panelX + 12, y, panelW - 24, UiTheme.MUTED) * 10 + 2;
            }
        }
        if (p.iconId != null && !p.iconId.isEmpty()) {
            int gapTop = y + 6;
            int gapBot = (hasPanelButton ? panelBtnY : panelY + panelH) - 10;
            // The icon scale is the number of 16-pixel steps that fit the smaller of the free
            // height and panelW-24, capped by iconScale when that is set. For example, a 60-pixel
            // gap in a 128-wide panel gives 3, a 48-pixel icon.
            int fits = Math.min(gapBot - gapTop, panelW - 24) / 16;
            int scale = p.iconScale > 0 ? Math.min(p.iconScale, fits) : fits;
            if (scale >= 1) {
                int size = 16 * scale;
                int ix = panelX + (panelW - size) / 2;
                int iy = gapTop + (gapBot - gapTop - size) / 2;
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(ix, iy, 0);
                ctx.method_51448().method_22905(scale, scale, 1f);
                ctx.method_51427(UiTheme.icon(p.iconId), 0, 0);
                ctx.method_51448().method_22909();
                y = iy + size + 6;
            }
        }
        // Pips are drawn only for totals of 1..12, 10 pixels apart and centred. The first
        // pipsFilled of them are coloured.
        if (p.pipsTotal > 0 && p.pipsTotal <= 12) {
            int pipW = 10;
            int px = panelX + (panelW - p.pipsTotal * pipW) / 2;
            int py = Math.min(y + 6, panelBtnY - 14);
            for (int i = 0; i < p.pipsTotal; i++) {
                ctx.method_25294(px + i * pipW + 2, py, px + i * pipW + 8, py + 6,
                        i < p.pipsFilled ? (accent == UiTheme.FRAME ? UiTheme.FROST : accent) : 0xFF2A3145);
            }
        }
        if (hasPanelButton) {
            drawButton(ctx, p.button, panelBtnX, panelBtnY, panelBtnW, panelBtnH, mouseX, mouseY, accent);
        }
    }

    private void drawFooter(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_25294(0, footerTop, field_22789, field_22790, UiTheme.BAND_BOT);
        UiTheme.drawBorder(ctx, 0, footerTop, field_22789, field_22790 - footerTop, UiTheme.FRAME);

        if (showHint && doc.footer != null && doc.footer.hint != null && !doc.footer.hint.isEmpty()) {
            // The last footer box is the leftmost button, so the hint runs from pad to 12 pixels
            // short of it. It is hidden if that leaves 60 pixels or less.
            int hintW = (footerBoxes.isEmpty() ? field_22789 - pad : footerBoxes.get(footerBoxes.size() - 1)[0]) - pad - 12;
            if (hintW > 60) {
                ctx.method_27535(field_22793, class_2561.method_43470(UiTheme.trim(field_22793, doc.footer.hint, hintW)),
                        pad, footerTop + (field_22790 - footerTop - 8) / 2, UiTheme.MUTED);
            }
        }

        List<UiDoc.Button> buttons = footerButtons();
        for (int i = 0; i < footerBoxes.size() && i < buttons.size(); i++) {
            int[] b = footerBoxes.get(i);
            drawButton(ctx, buttons.get(i), b[0], b[1], b[2], b[3], mouseX, mouseY, UiTheme.FRAME);
        }
    }

    /**
     * A non-empty button state overrides the accent passed in. Gold and green borders get tinted
     * backgrounds, and the label takes the border colour unless that is the neutral FRAME colour.
     */
    private void drawButton(class_332 ctx, UiDoc.Button b, int x, int y, int w, int h, int mouseX, int mouseY, int accent) {
        boolean enabled = b.enabled;
        boolean hover = enabled && UiTheme.over(mouseX, mouseY, x, y, w, h);
        int border = b.state != null && !b.state.isEmpty() ? UiTheme.stateColor(b.state) : accent;
        int bg = !enabled ? 0xFF141826
                : border == UiTheme.GOLD ? (hover ? 0xFF4A3A10 : 0xFF33280C)
                : border == UiTheme.GREEN ? 0xFF16301F
                : (hover ? 0xFF25304A : 0xFF161C2A);
        ctx.method_25294(x, y, x + w, y + h, bg);
        UiTheme.drawBorder(ctx, x, y, w, h, border);
        UiTheme.drawFitted(ctx, field_22793, class_2561.method_43470(b.label == null ? "" : b.label).method_27692(class_124.field_1067),
                x + w / 2, y + (h - 8) / 2, w - 10,
                !enabled ? UiTheme.MUTED : (border == UiTheme.FRAME ? 0xFFDDE3F0 : border));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (int i = 0; i < tabBoxes.size() && i < doc.tabs.size(); i++) {
            int[] b = tabBoxes.get(i);
            if (UiTheme.over(mouseX, mouseY, b[0], b[1], b[2], b[3])) {
                UiDoc.Tab t = doc.tabs.get(i);
                if (!t.active) {
                    UiTheme.click();
                    send("tab", t.id);
                }
                return true;
            }
        }
        List<UiDoc.Button> buttons = footerButtons();
        for (int i = 0; i < footerBoxes.size() && i < buttons.size(); i++) {
            int[] b = footerBoxes.get(i);
            if (UiTheme.over(mouseX, mouseY, b[0], b[1], b[2], b[3])) {
                clickButton(buttons.get(i));
                return true;
            }
        }
        // Like hasPanelButton, a panel under 70 tall has no button to click.
        if (showPanel && doc.panel != null && doc.panel.button != null && panelH >= 70
                && UiTheme.over(mouseX, mouseY, panelBtnX, panelBtnY, panelBtnW, panelBtnH)) {
            clickButton(doc.panel.button);
            return true;
        }
        if (mouseY >= bodyTop && mouseY <= bodyBot && mouseX >= bodyX0 && mouseX <= bodyX1) {
            UiDoc.Row hit = rowAt(mouseX, mouseY);
            if (hit != null && hit.enabled && !hit.action.isEmpty()) {
                UiTheme.click();
                send(hit.action, hit.value);
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The close action is handled here by calling method_25419 and is never sent. Every other
     * action is sent with its value. Disabled buttons do nothing and make no click sound.
     */
    private void clickButton(UiDoc.Button b) {
        if (!b.enabled) return;
        UiTheme.click();
        if ("close".equalsIgnoreCase(b.action)) {
            method_25419();
            return;
        }
        send(b.action, b.value);
    }

    /**
     * Repeats the grid and list geometry of drawGrid and drawList, including scroll, to find the
     * item under the pointer. It does not check enabled; the caller does.
     */
    private UiDoc.Row rowAt(double mouseX, double mouseY) {
        List<UiDoc.Row> list = rows();
        if (isGrid()) {
            int cols = columns();
            int gap = 8;
            int avail = bodyX1 - bodyX0 - 16 - gap * (cols - 1);
            int cw = Math.max(48, avail / cols);
            for (int i = 0; i < list.size(); i++) {
                int col = i % cols;
                int row = i / cols;
                int x = bodyX0 + 8 + col * (cw + gap);
                int y = bodyTop + 8 + row * GRID_H - scroll;
                if (UiTheme.over(mouseX, mouseY, x, y, cw, GRID_H - 8)) {
                    return list.get(i);
                }
            }
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            int y = bodyTop + 6 + i * ROW_H - scroll;
            if (UiTheme.over(mouseX, mouseY, bodyX0 + 8, y, bodyX1 - bodyX0 - 16, ROW_H - 6)) {
                return list.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        int page = Math.max(36, bodyBot - bodyTop - 24);
        switch (keyCode) {
            case GLFW.GLFW_KEY_RIGHT -> {
                if (fire(doc.keyRight)) return true;
            }
            case GLFW.GLFW_KEY_LEFT -> {
                if (fire(doc.keyLeft)) return true;
            }
            case GLFW.GLFW_KEY_DOWN -> {
                if (scrollBy(18)) return true;
            }
            case GLFW.GLFW_KEY_UP -> {
                if (scrollBy(-18)) return true;
            }
            case GLFW.GLFW_KEY_PAGE_DOWN -> {
                if (scrollBy(page)) return true;
            }
            case GLFW.GLFW_KEY_PAGE_UP -> {
                if (scrollBy(-page)) return true;
            }
            case GLFW.GLFW_KEY_END -> {
                if (scrollBy(maxScroll)) return true;
            }
            case GLFW.GLFW_KEY_HOME -> {
                if (scrollBy(-maxScroll)) return true;
            }
            default -> {
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Returns true only if the clamped position actually changed, so keys at a scroll limit pass
     * through.
     */
    private boolean scrollBy(int delta) {
        if (maxScroll <= 0) return false;
        int before = scroll;
        scroll = Math.max(0, Math.min(maxScroll, scroll + delta));
        return scroll != before;
    }

    /**
     * Returns false for a missing or disabled button or one without an action, which lets arrow
     * keys fall through to super.
     */
    private boolean fire(UiDoc.Button b) {
        if (b == null || !b.enabled || b.action == null || b.action.isEmpty()) return false;
        clickButton(b);
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (mouseX >= bodyX0 && mouseX <= bodyX1 && mouseY >= bodyTop && mouseY <= bodyBot) {
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (deltaY * 18)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, deltaX, deltaY);
    }

    private void send(String action, String value) {
        // Uses the screenId of the current doc, so actions after applyUpdate carry the updated id.
        UiChannels.sendAction(namespace, doc.screenId, action, value);
    }
}
