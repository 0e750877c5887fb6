/*
 * Draws a Cobblemon species model inside a square screen area and reports whether the draw call
 * finished without throwing. The id is normalized and placed in the cobblemon namespace, then the
 * GUI matrix stack from the context is saved, moved to an anchor point and scaled to the area
 * size. After that a fixed yaw, the PROFILE pose and a fresh FloatingState are passed to
 * drawProfilePokemon, and the saved matrix state is restored in every case.
 */
package net.briretra.kantostarters.client.util;

import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.PoseType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public final class PokemonPreviewRenderer {
    private static final float DEFAULT_YAW_DEGREES = 35f;
    private static final float MODEL_SCALE_MULTIPLIER = 1.08f;
    private static final float Y_ANCHOR_FACTOR = 0.28f;
    private static final float DRAW_SCALE = 24f;

    private PokemonPreviewRenderer() {
    }

    public static boolean renderSpecies(class_332 ctx, int x, int y, int size, String speciesId) {
        String species = normalize(speciesId);
        // The namespace is always cobblemon, so an id that already carries a namespace separator
        // is rejected instead of being joined into an invalid path.
        if (species.isEmpty() || species.contains(":")) {
            return false;
        }

        boolean rendered = false;
        try {
            // The transform saved here is restored in the finally block, so a failed draw does not
            // leave this translation and scale applied to later drawing.
            ctx.method_51448().method_22903();

            // The anchor is centred horizontally and set 28% down the area, e.g. x=10, y=20,
            // size=64 gives cx=42 and cy=37.92.
            float cx = x + size * 0.5f;
            float cy = y + size * Y_ANCHOR_FACTOR;
            ctx.method_51448().method_46416(cx, cy, 0f);

            // Scale grows linearly with size relative to 64, e.g. size 64 gives 1.08, while size 4
            // would give 0.0675 and is clamped to 0.1.
            float baseScale = Math.max(0.1f, size / 64f * MODEL_SCALE_MULTIPLIER);
            ctx.method_51448().method_22905(baseScale, baseScale, baseScale);

            class_2960 id = class_2960.method_60655("cobblemon", species);
            PosableState state = new FloatingState();
            Quaternionf rotation = new Quaternionf().rotateY((float) Math.toRadians(DEFAULT_YAW_DEGREES));

            PokemonGuiUtilsKt.drawProfilePokemon(
                    id,
                    ctx.method_51448(),
                    rotation,
                    PoseType.PROFILE,
                    state,
                    0f,
                    DRAW_SCALE,
                    true,
                    false,
                    false,
                    1f,
                    1f, 1f, 1f,
                    0f, 0f
            );
            rendered = true;
        } catch (Throwable ignored) {
            rendered = false;
        } finally {
            try {
                ctx.method_51448().method_22909();
            } catch (Throwable ignored) {
            }
        }
        return rendered;
    }

    private static String normalize(String s) {
        if (s == null) return "";
        // Example: " Foo Bar-Baz " becomes "foo_bar_baz"; lowercasing uses the default locale.
        return s.trim().toLowerCase().replace(' ', '_').replace('-', '_');
    }
}
