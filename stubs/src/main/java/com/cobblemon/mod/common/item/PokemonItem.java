// Stand-in for Cobblemon's PokemonItem: a cobblemon:pokemon_model stack named after the species.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class PokemonItem {
    private PokemonItem() {
    }

    public static class_1799 from(Pokemon pokemon, int count) {
        return stack(pokemon.getSpecies(), count);
    }

    public static class_1799 from(Species species) {
        return stack(species, 1);
    }

    private static class_1799 stack(Species species, int count) {
        // Only a name is set here; Cobblemon stores the species on the stack.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "pokemon_model")), count)
                .named(species.displayName());
    }
}
