// Stand-in for Cobblemon's givepokemonother command: `givepokemonother <player> <species> [level=N]` puts a new
// Pokemon of a known species (level 1 unless given) in the player's party, or PC when the party is full.
package com.cobblemon.mod.common.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class GivePokemon {
    private GivePokemon() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("givepokemonother")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                .executes(context -> give(context.getSource(), class_2186.method_9315(context, "player"),
                                        StringArgumentType.getString(context, "properties"))))));
    }

    private static int give(class_2168 source, class_3222 player, String properties) throws CommandSyntaxException {
        // Only the first word, taken as the species, and any word starting with level= are read
        // here; other words are ignored, whereas Cobblemon's command parses the whole text as
        // Pokémon properties.
        String[] words = properties.trim().split("\\s+");
        Species species = PokemonSpecies.INSTANCE.getByName(words[0]);
        if (species == null) {
            throw new CommandSyntaxException("Invalid species: " + words[0]);
        }
        int level = 1;
        for (String word : words) {
            if (word.startsWith("level=")) {
                try {
                    level = Integer.parseInt(word.substring("level=".length()));
                } catch (NumberFormatException e) {
                    throw new CommandSyntaxException("Invalid level: " + word);
                }
            }
        }
        Cobblemon.INSTANCE.getStorage().getParty(player).add(new Pokemon(species, level));
        String given = species.getName();
        source.method_9226(() -> class_2561.method_43470("Gave " + player.method_7334().getName() + " a " + given), true);
        return 1;
    }
}
