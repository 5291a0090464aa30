// Stand-in for Cobblemon's Pokemon: one Pokémon of a species.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private Species species;

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }
}
