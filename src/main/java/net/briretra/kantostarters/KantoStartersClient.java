package net.briretra.kantostarters;

import com.cobblemon.mod.common.client.CobblemonClient;

import net.briretra.kantostarters.client.interaction.ChoiceInteractionClientHandler;
import net.briretra.kantostarters.client.network.KSClientPackets;
import net.briretra.kantostarters.client.state.StarterUiControl;
import net.briretra.kantostarters.network.payload.SyncClientLanguageC2SPayload;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Client bootstrap entrypoint.
 *
 * Responsibility: register client-side payload receivers and runtime client
 * handlers for starter/choice UI networking. On join, the default starter UI
 * is disabled and the client language is sent to the server.
 */
@Environment(EnvType.CLIENT)
public class KantoStartersClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KSClientPackets.register();
        ChoiceInteractionClientHandler.register();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Deferred through client.execute so the UI-state changes and the language send run on
            // the client's main thread.
            client.execute(() -> {
                // Both flags are set on each join, which suppresses Cobblemon's own starter screen
                // in favour of this mod's choice flow.
                StarterUiControl.setDefaultPickStartersEnabled(false);
                CobblemonClient.INSTANCE.setCheckedStarterScreen(true);

                class_310 mc = class_310.method_1551();
                // The server keeps this language code per player and uses it to pick the localized
                // dialog lines when a choice screen opens.
                ClientPlayNetworking.send(new SyncClientLanguageC2SPayload(mc.method_1526().method_4669()));
            });
        });

        KantoStarters.LOGGER.info("KantoStarters client initialized.");
    }
}
