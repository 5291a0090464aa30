package com.sollaza.clientui.render;

import net.minecraft.class_332;

/**
 * The ASC quest icon — a rolled QUEST PARCHMENT — drawn as a crisp pixel-art
 * glyph (16x16 source, nearest-neighbour scaled). Pure data, no resource files.
 * {@link #INK} is the colour of the stamp on a debriefed parchment.
 */
public final class QuestIcon {
    private QuestIcon() {}

    /** Default draw size in GUI pixels. */
    public static final int SIZE = 16;

    private static final int OUTLINE  = 0xFF15101C;
    private static final int ROLL_LIT = 0xFFE0B87A;
    private static final int ROLL_DARK = 0xFFB07E42;
    private static final int PAPER    = 0xFFF3E2BC;
    private static final int PAPER_SHADE = 0xFFD9C79A;
    /** The stamp-ink colour on a debriefed parchment. */
    public static final int INK = 0xFF8A5A2B;

    /**
     * Every row is 16 characters and there are 16 rows, so the icon covers SIZE × SIZE source
     * pixels; '.' is transparent.
     */
    private static final String[] PIXELS = {
            "................",
            ".oooooooooooooo.",
            ".oRRRRRRRRRRRRo.",
            ".orrrrrrrrrrrro.",
            ".oooooooooooooo.",
            "..opppppppppso..",
            "..oppppmmpppso..",
            "..oppppmmpppso..",
            "..oppppmmpppso..",
            "..opppppppppso..",
            "..oppppmmpppso..",
            "..opppppppppso..",
            ".oooooooooooooo.",
            ".oRRRRRRRRRRRRo.",
            ".orrrrrrrrrrrro.",
            ".oooooooooooooo.",
    };

    /** Draws the default rolled-parchment quest icon at (x, y). */
    public static void draw(class_332 g, int x, int y, int scale) {
        draw(g, x, y, scale, INK);
    }

    /** Draws the rolled-parchment icon with a custom mark/stamp colour. */
    public static void draw(class_332 g, int x, int y, int scale, int markColor) {
        // Runs of equal colour along a row become one fill call, so the outline row draws as a
        // single rectangle instead of 14.
        for (int py = 0; py < PIXELS.length; py++) {
            String row = PIXELS[py];
            int px = 0;
            while (px < row.length()) {
                int c = colorOf(row.charAt(px), markColor);
                int run = 1;
                while (px + run < row.length() && colorOf(row.charAt(px + run), markColor) == c) run++;
                // Colour 0 means transparent, so those runs advance px but draw nothing.
                if (c != 0) g.method_25294(x + px * scale, y + py * scale,
                        x + (px + run) * scale, y + (py + 1) * scale, c);
                px += run;
            }
        }
    }

    private static int colorOf(char ch, int markColor) {
        return switch (ch) {
            case 'o' -> OUTLINE;
            case 'R' -> ROLL_LIT;
            case 'r' -> ROLL_DARK;
            case 'p' -> PAPER;
            case 's' -> PAPER_SHADE;
            // 'm' cells take the caller's colour, so the stamp can be recoloured without touching
            // the pixel data.
            case 'm' -> markColor;
            // Any character not listed, including '.', maps to 0 and is skipped when drawing.
            default -> 0;
        };
    }
}
