package com.sollaza.clientui.hud;

import java.util.List;

/** Wire format of a sidebar panel: title card + status rows. */
public class SidebarDoc {

    public String sidebarId;
    public String title;
    public String subtitle;
    /** Accent color of the panel. */
    public String accent;
    public int priority;
    /**
     * Rows of the panel, each with text, value, state, an optional bar and chips.
     */
    public List<Row> rows;

    public static class Row {
        public String text;
        public String value;
        public String state;
        /** Progress bar fill, or -1 for none. */
        public float bar = -1f;
        public String barColor;
        public String icon;
        public List<Chip> chips;
    }

    /** A chip shown in a row: an icon or text badge with a key and color. */
    public static class Chip {
        /** Optional render token for the chip's icon. */
        public String icon;
        /** Badge text. */
        public String text;
        /**
         * Key token for the chip, in the same $name form that KeyHints resolves.
         */
        public String key;
        public String color;
    }
}
