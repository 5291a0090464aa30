package com.sollaza.clientui.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel (casino wheel) document. Pushed server-to-client, rendered by
 * {@link ReelScreen}.
 * A sequence of stages lets a reel chain (spin -> land -> something else).
 */
public class ReelDoc {

    /** Which server screen this drives. */
    public String screenId = "";

    public String title = "";
    public String subtitle = "";
    /** Accent for the pointer, title and landing flash: gold, frost, green, purple. */
    public String accent = "gold";

    /**
     * Played in order; an empty list ends the reel at once.
     */
    public List<Stage> stages = new ArrayList<>();

    /** Client ticks the screen stays open once the final stage lands. */
    public int autoCloseTicks = 60;
    /**
     * When false, ESC does nothing and the reel stays open until autoCloseTicks closes it.
     */
    public boolean closable = true;

    public static class Stage {
        public String caption = "";
        /** {@code spin} settles on {@code landIndex}; {@code scroll} rolls at a steady pace until the duration is up. */
        public String mode = "spin";
        public List<Cell> cells = new ArrayList<>();
        /**
         * Index into cells where a spin stops; it is wrapped modulo the cell count.
         */
        public int landIndex;
        /** How long the spin-down takes, in client ticks. */
        public int durationTicks = 100;
        /** How long the result is shown before the next stage starts. */
        public int holdTicks = 40;
        /** Caption once the reel has landed; {@code caption} stays up while spinning. */
        public String landCaption = "";
        /** Hex colour for {@code landCaption}. */
        public String landColor = "";
        /** {@code win}, {@code lose} or {@code none}. */
        public String landSound = "win";
        /** The final stage of a reel — the screen auto-closes after it. */
        public boolean terminal;
    }

    public static class Cell {
        public String iconId = "";
        public String label = "";
        /** Hex colour for the label; {@code #rrggbb}. */
        public String color = "";
    }
}
