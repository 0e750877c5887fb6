// Stand-in for Cobblemon's PokemonGuiUtils: draws no model; records the draw of a known species' model in the matrix
// stack, and throws for an unknown one, as a missing model does.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.PoseType;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() {
    }

    public static void drawProfilePokemon(class_2960 species, class_4587 matrixStack, Quaternionf rotation, PoseType poseType,
                                          PosableState state, float partialTicks, float scale, boolean applyProfileTransform,
                                          boolean applyBaseScale, boolean doQuirks, float r, float g, float b, float a,
                                          float headYaw, float headPitch) {
        if (!"cobblemon".equals(species.method_12836()) || PokemonSpecies.INSTANCE.getByName(species.method_12832()) == null) {
            throw new IllegalArgumentException("No model for species " + species);
        }
        matrixStack.record("model " + species, 0f, 0f, scale);
    }
}
