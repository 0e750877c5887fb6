/*
 * Sets up the mod's networking. register declares two server-to-client and three client-to-server
 * payload types, then attaches a server receiver to each client-to-server type. Each receiver
 * moves onto the server thread with execute before it touches player or world state. Each one
 * checks the request first: a choice submission must match the player's active session, and a
 * bound-choice request must come from within reach and name a position that has a binding.
 * register must run before any of these payloads are sent.
 */
package net.briretra.kantostarters.network;

import net.briretra.kantostarters.KantoStarters;
import net.briretra.kantostarters.choice.ChoiceInteractionHandler;
import net.briretra.kantostarters.choice.ChoiceRewardService;
import net.briretra.kantostarters.choice.ChoiceSessionRuntime;
import net.briretra.kantostarters.config.KantoStartersConfig;
import net.briretra.kantostarters.data.ChoiceBindingState;
import net.briretra.kantostarters.dialog.PlayerLanguageStorage;
import net.briretra.kantostarters.network.payload.OpenChoiceScreenS2CPayload;
import net.briretra.kantostarters.network.payload.RequestBoundChoiceC2SPayload;
import net.briretra.kantostarters.network.payload.SubmitChoiceC2SPayload;
import net.briretra.kantostarters.network.payload.SyncClientLanguageC2SPayload;
import net.briretra.kantostarters.network.payload.SyncDefaultPickStartersS2CPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public final class KSPackets {
    private KSPackets() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenChoiceScreenS2CPayload.ID, OpenChoiceScreenS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncDefaultPickStartersS2CPayload.ID, SyncDefaultPickStartersS2CPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitChoiceC2SPayload.ID, SubmitChoiceC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestBoundChoiceC2SPayload.ID, RequestBoundChoiceC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SyncClientLanguageC2SPayload.ID, SyncClientLanguageC2SPayload.CODEC);

        // Session ids are compared ignoring case. A missing session or a mismatch is logged and
        // dropped without applying anything. The session is cleared only after the reward has been
        // applied.
        ServerPlayNetworking.registerGlobalReceiver(SubmitChoiceC2SPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                ChoiceSessionRuntime.ActiveChoiceContext active = ChoiceSessionRuntime.get(player.method_5667());
                if (active == null || !active.sessionId().equalsIgnoreCase(payload.sessionId())) {
                    KantoStarters.LOGGER.warn("Rejected out-of-context choice packet from {} for session {}", player.method_5477().getString(), payload.sessionId());
                    return;
                }

                ChoiceRewardService.applyChoice(player, payload.sessionId(), payload.choiceId());
                ChoiceSessionRuntime.clear(player.method_5667());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestBoundChoiceC2SPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                class_2338 pos = payload.pos();
                // Reach is checked before the binding state is read, so a far-off position is
                // rejected without a world lookup.
                if (!isWithinInteractionRange(player, pos)) {
                    KantoStarters.LOGGER.warn("Rejected out-of-range KantoStarters choice request from {} at {}", player.method_5477().getString(), pos.method_23854());
                    return;
                }
                ChoiceBindingState.BindingEntry binding = ChoiceBindingState.get(player.method_51469()).get(pos);
                // A position without a binding is ignored and nothing is logged.
                if (binding == null) {
                    return;
                }
                ChoiceInteractionHandler.openBoundChoice(player, player.method_51469(), pos, binding.sessionId(), binding.choiceId());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(SyncClientLanguageC2SPayload.ID, (payload, context) -> {
            context.server().execute(() -> PlayerLanguageStorage.setLanguage(context.player().method_5667(), payload.languageCode()));
        });

        KantoStarters.LOGGER.info("Registering KantoStarters packets.");
    }

    /**
     * This compares the squared distance from the player's eyes to the block's centre against 64,
     * which allows up to 8 blocks without a square root. For example, a block at (10, 64, 10) has
     * its centre at (10.5, 64.5, 10.5). Eyes at (18.5, 64.5, 10.5) give 64 and pass, while eyes at
     * (19.5, 64.5, 10.5) give 81 and fail.
     */
    private static boolean isWithinInteractionRange(class_3222 player, class_2338 pos) {
        double dx = player.method_23317() - (pos.method_10263() + 0.5D);
        double dy = player.method_23320() - (pos.method_10264() + 0.5D);
        double dz = player.method_23321() - (pos.method_10260() + 0.5D);
        return (dx * dx) + (dy * dy) + (dz * dz) <= 64.0D;
    }

    /**
     * Sends the default starter picking setting to one player, reading the config at send time so
     * each call carries the current value.
     */
    public static void syncDefaultPickStarters(class_3222 player) {
        ServerPlayNetworking.send(player, new SyncDefaultPickStartersS2CPayload(KantoStartersConfig.isDefaultPickStartersEnabled()));
    }
}
