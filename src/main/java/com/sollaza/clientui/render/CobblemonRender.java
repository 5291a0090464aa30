package com.sollaza.clientui.render;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.class_1799;

/**
 * Optional Cobblemon bridge.
 *
 * <p>Returns a "Pokemon Item" stack (a Cobblemon item rendering as the
 * species' 3D model) for the given species id, used to get a real Pokémon
 * model into custom GUI item slots. Guarded against Cobblemon being absent:
 * every public method is safe to call when Cobblemon isn't installed — callers get
 * null / empty and fall back to a plain item.
 */
public final class CobblemonRender {
    private CobblemonRender() {}

    /** True if the Cobblemon mod is loaded at runtime. */
    public static boolean isCobblemonLoaded() {
        try {
            // A class lookup by name keeps this check from linking against Cobblemon itself, so it
            // returns false instead of failing when the mod is absent.
            Class.forName("com.cobblemon.mod.common.Cobblemon");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Build a Pokemon Item stack for a species key (e.g. "zekrom") that renders
     * as that Pokémon's model. Returns null if Cobblemon is absent or the
     * species can't be resolved — callers fall back to a plain item.
     */
    public static class_1799 createPokemonItem(String speciesName) {
        if (!isCobblemonLoaded()) return null;
        try {
            Species species = resolveSpecies(speciesName);
            if (species == null) {
                return null; // signal caller to fall back
            }
            // `PokemonItem.from(Pokemon, int amount)` returns an item stack.
            Pokemon pokemon = new Pokemon();
            pokemon.setSpecies(species);
            return PokemonItem.from(pokemon, 1);
        } catch (Throwable t) {
            // Throwable rather than Exception, so linkage errors from a missing or changed
            // Cobblemon API also end in the fallback.
            return null; // any API mismatch → safe fallback
        }
    }

    /**
     * Convenience for the menu item slots: returns an item stack that renders
     * as the species' 3D model — without requiring a real party slot.
     *
     * Tries multiple name variants to cope with different naming conventions
     * (underscores, dashes, simple lowercase). Falls back to EMPTY on any
     * error.
     */
    public static class_1799 getSpeciesItemStack(String speciesName) {
        if (!isCobblemonLoaded() || speciesName == null || speciesName.isEmpty()) {
            return class_1799.field_8037;
        }
        try {
            String lower = speciesName.toLowerCase();
            // Try several normalized variants: exact, dash->underscore, underscore->dash,
            // and stripped of separators/whitespace.
            String[] variants = new String[] {
                lower,
                lower.replace('-', '_'),
                lower.replace('_', '-'),
                lower.replaceAll("[_\\-\\s]", "")
            };
            Species species = null;
            for (String v : variants) {
                try {
                    // A failure on one variant is swallowed so the later variants still get tried;
                    // the first non-null species wins.
                    species = PokemonSpecies.INSTANCE.getByName(v);
                    if (species != null) break;
                } catch (Throwable ignored) {
                    // continue trying other variants
                }
            }
            // Unresolved names and null stacks both come back as the empty stack, never null, so
            // callers can test with isEmpty alone.
            if (species == null) return class_1799.field_8037;
            class_1799 stack = PokemonItem.from(species);
            return stack == null ? class_1799.field_8037 : stack;
        } catch (Throwable t) {
            return class_1799.field_8037;
        }
    }

    /** Resolves a species key, trying underscore/dash variants (ex: "tapu_koko" → "tapu-koko"). */
    private static Species resolveSpecies(String key) {
        if (key == null) return null;
        String k = key.toLowerCase();
        Species s = PokemonSpecies.INSTANCE.getByName(k);
        // Each fallback runs only if the key holds the separator it replaces; a key with no
        // separator is looked up once.
        if (s == null && k.indexOf('_') >= 0)
            s = PokemonSpecies.INSTANCE.getByName(k.replace('_', '-'));
        if (s == null && k.indexOf('-') >= 0)
            s = PokemonSpecies.INSTANCE.getByName(k.replace('-', '_'));
        // The variant with separators stripped is tried last, after both swaps have missed.
        if (s == null && (k.indexOf('_') >= 0 || k.indexOf('-') >= 0))
            s = PokemonSpecies.INSTANCE.getByName(k.replace("_", "").replace("-", ""));
        return s;
    }
}
