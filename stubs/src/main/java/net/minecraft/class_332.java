// Stand-in for Minecraft's DrawContext (class_332): prints each text, item, texture and tooltip drawn; fills print nothing.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class class_332 {
    private final class_310 client;
    private final PrintStream sink;
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** A context that prints to {@code sink}, or draws silently when it is null. */
    public class_332(class_310 client, PrintStream sink) {
        this.client = client;
        this.sink = sink;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    /**
     * Fills draw and print nothing in this stub, unlike Minecraft's DrawContext, which paints the
     * rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] r = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            r = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(r);
    }

    public void method_44380() {
        scissors.pop();
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        print("texture " + texture + " " + width + "x" + height, x, y);
    }

    public int method_25303(class_327 tr, String text, int x, int y, int color) {
        return method_51433(tr, text, x, y, color, true);
    }

    public int method_27535(class_327 tr, class_2561 text, int x, int y, int color) {
        return method_51433(tr, text.getString(), x, y, color, true);
    }

    public int method_35720(class_327 tr, class_5481 text, int x, int y, int color) {
        return method_51433(tr, text.plain(), x, y, color, true);
    }

    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(tr, s, centerX - tr.method_1727(s) / 2, y, color, true);
    }

    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) {
            String plain = text.replaceAll("\u00a7.", "");
            float scale = matrices.scale();
            print("text '" + plain + "'" + (scale != 1f ? String.format(" (scale %.2f)", scale) : ""), x, y);
        }
        return x + tr.method_1727(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) print("item " + stack, x, y);
    }

    public void method_51434(class_327 tr, List<class_2561> lines, int x, int y) {
        // Tooltips print with no position, transform or scissor check, and x and y are ignored,
        // unlike Minecraft, which draws them near the given point.
        for (class_2561 line : lines) print("tooltip '" + line.getString() + "'");
    }

    public void method_51446(class_327 tr, class_1799 stack, int x, int y) {
        print("tooltip '" + stack.method_7964().getString() + "'");
    }

    private void print(String what, int x, int y) {
        int[] at = matrices.apply(x, y);
        int[] clip = scissors.peek();
        // Only the start point is clipped, so a text starting outside the scissor is dropped whole
        // and one starting inside prints whole, unlike Minecraft's scissor, which cuts drawn
        // pixels.
        if (clip != null && (at[0] < clip[0] || at[1] < clip[1] || at[0] >= clip[2] || at[1] >= clip[3])) return;
        print(what + " at " + at[0] + "," + at[1]);
    }

    private void print(String line) {
        if (sink != null) sink.println("  " + line);
    }
}
