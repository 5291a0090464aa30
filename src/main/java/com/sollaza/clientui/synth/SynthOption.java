package com.sollaza.clientui.synth;

import java.util.ArrayList;
import java.util.List;

/** One synthesis option. */
public class SynthOption {
    /**
     * Party slot the base Pokémon is taken from.
     */
    public int partySlot;

    /** The resulting Paradox form. */
    public String paradoxSpecies = "";
    public String paradoxDisplay = "";

    /** The base Pokémon required. */
    public String baseSpecies = "";
    public String baseDisplay = "";
    public int baseLevel = 1;
    public boolean baseShiny = false;

    /** The DNA to inject. */
    public String dnaType = "ANCIENT";
    public String dnaName = "Ancient DNA";
    public int dnaCost = 5;
    /**
     * Amount of this DNA the player holds, compared against dnaCost.
     */
    public int haveDna = 0;

    /** Whether this option can be crafted right now. */
    public boolean craftable = false;
    /** Whether a qualifying base Pokémon is available. */
    public boolean hasBase = false;
    public boolean special = false;

    /** Itemized costs: label + satisfied flag. */
    public List<Cost> costs = new ArrayList<>();

    public static class Cost {
        public String label = "";
        /**
         * Whether the player currently satisfies this cost line.
         */
        public boolean met = false;
    }
}
