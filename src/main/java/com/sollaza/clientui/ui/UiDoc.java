package com.sollaza.clientui.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic UI document: the schema an ASC mod pushes to describe a screen.
 *
 * <p>Field names mirror the JSON exactly. Everything has a default and unknown
 * fields are ignored. Coordinates are never part of this format.
 */
public class UiDoc {

    /** Correlation id: button actions are answered with this screen's id. */
    public String screenId = "";
    public String title = "";
    public String subtitle = "";
    /** Registry id of the title icon, e.g. {@code minecraft:diamond}. */
    public String iconId = "";
    /** Accent colour named from the palette. */
    public String accent = "frost";

    public List<Chip> chips = new ArrayList<>();
    public List<Tab> tabs = new ArrayList<>();
    /**
     * A document with a null body is dropped on arrival.
     */
    public Body body = new Body();
    /** Side panel; may be null. */
    public Panel panel;
    public Footer footer = new Footer();

    /** Left/right arrow buttons; either may be null. */
    public Button keyLeft;
    public Button keyRight;

    /** A status chip in the header — a balance, a count, a badge. */
    public static class Chip {
        public String text = "";
        /** Optional glyph drawn before the text. */
        public String glyph = "";
        /** Hex colour for the text; {@code #rrggbb}. */
        public String color = "";
        /** Shown beneath the text. */
        public String sub = "";
    }

    /** A section switcher at the top of the card. */
    public static class Tab {
        public String id = "";
        public String label = "";
        public String note = "";
        /** Cooldown in seconds. */
        public int noteSeconds = 0;
        /** Server-provided state for this section. */
        public String state = "";
        public boolean active = false;
    }

    /** The card body. */
    public static class Body {
        /** {@code grid}, {@code list} or {@code text}. */
        public String type = "list";
        /**
         * Shown when the body has no rows or text.
         */
        public String empty = "Nothing here yet.";
        /** Grid column count. */
        public int columns = 4;
        /**
         * Lines shown when the body type is text.
         */
        public List<String> text = new ArrayList<>();
        public List<Row> rows = new ArrayList<>();
    }

    /** One grid cell or list row. */
    public static class Row {
        public String iconId = "";
        public String title = "";
        public String desc = "";
        /** Right-aligned column: a chance, a price, a tier. */
        public String right = "";
        /** Small line under {@code right}. */
        public String rightSub = "";
        /** Optional second line. */
        public String state = "";
        /** Optional progress bar. */
        public Bar bar;
        /** Sent back to the mod when the row is clicked. */
        public String action = "";
        public String value = "";
        public boolean enabled = true;
        /** Extra lines shown in a tooltip. */
        public List<String> tooltip = new ArrayList<>();
    }

    /** A progress bar on a row. */
    public static class Bar {
        public long value = 0;
        public long max = 1;
        public String label = "";
        /** Hex colour for the fill. */
        public String color = "";
    }

    /** A pinned side panel: an icon, a readout, lines and one optional button. */
    public static class Panel {
        public String title = "";
        public String bigValue = "";
        public String bigGlyph = "";
        public String state = "";
        public List<String> lines = new ArrayList<>();
        public String iconId = "";
        /**
         * 0 leaves the size to the renderer.
         */
        public int iconScale = 0;
        /** Optional pips row. */
        public int pipsFilled = 0;
        public int pipsTotal = 0;
        public Button button;
    }

    /** A clickable button — in a panel, in a footer, or a key. */
    public static class Button {
        public String label = "";
        public String action = "";
        public String value = "";
        public String state = "";
        /**
         * Disabled buttons are drawn but do not send their action.
         */
        public boolean enabled = true;
    }

    public static class Footer {
        public String hint = "";
        public List<Button> buttons = new ArrayList<>();
    }
}
