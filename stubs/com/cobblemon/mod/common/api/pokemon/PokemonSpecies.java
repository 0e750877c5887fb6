// Stand-in for Cobblemon's PokemonSpecies: the species this stand-in knows, among them those of the mod's defaults.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Locale;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final List<Species> species = List.of("Bulbasaur", "Charmander", "Squirtle", "Pikachu", "Hitmonlee", "Hitmonchan", "Eevee", "Omanyte", "Kabuto")
            .stream().map(Species::new).toList();

    private PokemonSpecies() {
    }

    /** The species of that name (any case, with or without the cobblemon namespace), or null. */
    public Species getByName(String name) {
        String path = name.toLowerCase(Locale.ROOT).replaceFirst("^cobblemon:", "");
        return species.stream().filter(known -> known.getName().toLowerCase(Locale.ROOT).equals(path)).findFirst().orElse(null);
    }
}
