/*
 * Entry point for the server side. It loads the config and the dialog registry before it registers
 * the packets, the block-use handler, the starter service and the commands. It then hooks the
 * player join event, so that each joining connection gets the default starter sync.
 */
package net.briretra.kantostarters;

import net.briretra.kantostarters.choice.ChoiceInteractionHandler;
import net.briretra.kantostarters.command.KSCommands;
import net.briretra.kantostarters.config.KantoStartersConfig;
import net.briretra.kantostarters.dialog.ChoiceDialogRegistry;
import net.briretra.kantostarters.network.KSPackets;
import net.briretra.kantostarters.starter.StarterService;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KantoStarters Fabric server bootstrap entrypoint.
 *
 * Responsibility: initialize shared config/registry state, register network
 * handlers, block-choice interaction and commands, and sync default starter
 * settings to joining players.
 */
public class KantoStarters implements ModInitializer {
    public static final String MOD_ID = "kantostarters";
    public static final String MOD_NAME = "KantoStarters";
    /**
     * Shared across the mod; ChoiceRewardService logs failed choice commands through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    @Override
    public void onInitialize() {
        // Both loads come before any registration, so their state is ready before a registered
        // handler can fire. ChoiceInteractionHandler.openBoundChoice also reloads both each time
        // it opens a choice.
        KantoStartersConfig.load();
        ChoiceDialogRegistry.load();

        KSPackets.register();
        ChoiceInteractionHandler.register();
        StarterService.register();

        KSCommands.register();

        // Runs for every join and passes the handler's method_32311 result to the sync call.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            KSPackets.syncDefaultPickStarters(handler.method_32311());
        });

        LOGGER.info("{} initialized.", MOD_NAME);
    }
}
