/*
 * Registers the client's two server-to-client receivers: one opens the choice dialog from a JSON
 * string, the other stores whether the default starter flow is enabled. Both handlers hand their
 * work to context.client().execute, so screen changes and state writes happen on the client thread
 * rather than the network thread. The open handler does nothing while field_1724 is null, which
 * means a payload that arrives then is dropped, not queued. The sync handler writes
 * StarterUiControl first and then updates the CobblemonClient state.
 */
package net.briretra.kantostarters.client.network;

import com.cobblemon.mod.common.client.CobblemonClient;

import net.briretra.kantostarters.KantoStarters;
import net.briretra.kantostarters.client.screen.ChoiceDialogScreen;
import net.briretra.kantostarters.client.state.StarterUiControl;
import net.briretra.kantostarters.network.payload.OpenChoiceScreenS2CPayload;
import net.briretra.kantostarters.network.payload.SyncDefaultPickStartersS2CPayload;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class KSClientPackets {
	private KSClientPackets() {
	}

	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(OpenChoiceScreenS2CPayload.ID, (payload, context) -> context.client().execute(() -> {
			class_310 client = context.client();
			if (client.field_1724 == null) {
				return;
			}
			client.method_1507(new ChoiceDialogScreen(payload.json()));
		}));

		ClientPlayNetworking.registerGlobalReceiver(SyncDefaultPickStartersS2CPayload.ID, (payload, context) -> context.client().execute(() -> {
			StarterUiControl.setDefaultPickStartersEnabled(payload.enabled());
			// The flag is inverted: when the default starters are disabled, the starter screen is
			// marked as already checked, and the attached toast is reset.
			CobblemonClient.INSTANCE.setCheckedStarterScreen(!payload.enabled());
			if (!payload.enabled()) {
				CobblemonClient.INSTANCE.getOverlay().resetAttachedToast();
			}
		}));

		KantoStarters.LOGGER.info("Registering KantoStarters client packets.");
	}
}
