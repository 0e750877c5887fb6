/*
 * After the player confirms the language options screen, this sends the chosen language code to
 * the server so the server can store it for that player. Nothing is sent when the client is not
 * connected to a server.
 */
package net.briretra.kantostarters.mixin.client;

import net.briretra.kantostarters.network.payload.SyncClientLanguageC2SPayload;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_426;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_426.class)
public abstract class LanguageOptionsScreenMixin {
    @Inject(method = "onDone", at = @At("TAIL"))
    private void kantostarters$syncLanguage(CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // A missing network handler means there is no server connection, as on the title screen,
        // so there is nowhere to send the packet.
        if (client.method_1562() == null) {
            return;
        }
        ClientPlayNetworking.send(new SyncClientLanguageC2SPayload(client.method_1526().method_4669()));
    }
}
