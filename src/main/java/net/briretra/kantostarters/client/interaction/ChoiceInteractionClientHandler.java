/*
 * Registers a block-use listener that, when the world's field_9236 flag is set and the hand is
 * class_1268.field_5808, asks the server whether the clicked block is bound to a choice by sending
 * its position from method_17777. It skips players that are null or report method_5715, and skips
 * clients with no method_1562 connection. Every branch returns class_1269.field_5811, so the use
 * is never consumed and other handlers still run.
 */
package net.briretra.kantostarters.client.interaction;

import net.briretra.kantostarters.network.payload.RequestBoundChoiceC2SPayload;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ChoiceInteractionClientHandler {

	private ChoiceInteractionClientHandler() {
	}

	public static void register() {
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// The checks run before any network use, so a request is only built for the one hand
			// and world state tested here.
			if (!world.field_9236 || hand != class_1268.field_5808) {
				return class_1269.field_5811;
			}
			if (player == null || player.method_5715()) {
				return class_1269.field_5811;
			}

			class_310 client = class_310.method_1551();
			if (client == null || client.method_1562() == null) {
				return class_1269.field_5811;
			}

			// Ask the server whether this block is bound to a choice; the interaction itself still passes through
			ClientPlayNetworking.send(RequestBoundChoiceC2SPayload.of(hitResult.method_17777()));
			return class_1269.field_5811;
		});
	}
}
