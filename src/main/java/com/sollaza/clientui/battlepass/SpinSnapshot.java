package com.sollaza.clientui.battlepass;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model for the Shiny Legendary Spin screen.
 */
public class SpinSnapshot {
    public int availableSpins = 0;   // spins this player can run right now
    /**
     * The screen does not read this value. The reel list size is what drives the animation.
     */
    public int poolSize = 0;         // configured prize pool size
    /**
     * The order must match the server's order, because SpinOutcome.reelIndex is an index into this
     * list.
     */
    public List<Reel> reel = new ArrayList<>(); // ordered reel contents

    public static class Reel {
        public String name = "";     // display name
        public String iconKind = "pokemon"; // "pokemon" | "item"
        public String iconId = "";   // species id (pokemon) or item id
        public int iconCount = 1;
    }
}
