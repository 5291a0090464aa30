// Stand-in for Cobblemon's PokemonSpecies: the species named in standin/species.txt.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Set<String> names;

    private PokemonSpecies() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PokemonSpecies.class.getResourceAsStream("/standin/species.txt"), StandardCharsets.UTF_8))) {
            names = in.lines().map(String::trim).filter(l -> !l.isEmpty()).collect(Collectors.toSet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Species getByName(String name) {
        // Each hit builds a new Species here, unlike Cobblemon, which returns its one registered
        // species object.
        return names.contains(name) ? new Species(name) : null;
    }
}
