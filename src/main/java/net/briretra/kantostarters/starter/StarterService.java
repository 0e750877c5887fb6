/*
 * Hooks Fabric's ServerPlayConnectionEvents.JOIN so that each joining player is processed while
 * the config is enabled. Processing refreshes the Cobblemon history tag and adds NEEDS_STARTER_TAG
 * unless HAS_CHOSEN_STARTER_TAG is present. register() adds a new listener on every call.
 */
package net.briretra.kantostarters.starter;

import net.briretra.kantostarters.KantoStarters;
import net.briretra.kantostarters.config.KantoStartersConfig;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

public final class StarterService {
    public static final String NEEDS_STARTER_TAG = "kantostarters.needs_starter";
    public static final String HAS_CHOSEN_STARTER_TAG = "kantostarters.has_chosen_starter";

    private StarterService() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            handleJoin(player);
        });
    }

    private static void handleJoin(class_3222 player) {
        KantoStartersConfig.RootConfig config = KantoStartersConfig.get();
        if (!config.enabled()) {
            return;
        }
        CobblemonPlayerCheck.updatePlayerCobblemonHistory(player);

        // Cobblemon history does not affect this decision: a player who already has entries still
        // receives NEEDS_STARTER_TAG unless they carry the chosen tag.
        boolean hasChosenStarter = player.method_5752().contains(HAS_CHOSEN_STARTER_TAG);

        if (!hasChosenStarter) {
            player.method_5780(NEEDS_STARTER_TAG);
            KantoStarters.LOGGER.info("Player {} still needs a starter.", player.method_7334().getName());
        }
    }

    public static boolean playerNeedsStarter(class_3222 player) {
        // Both tags are required, so once HAS_CHOSEN_STARTER_TAG is present the player no longer
        // needs a starter, even if NEEDS_STARTER_TAG was never removed.
        return player.method_5752().contains(NEEDS_STARTER_TAG) && !player.method_5752().contains(HAS_CHOSEN_STARTER_TAG);
    }
}
