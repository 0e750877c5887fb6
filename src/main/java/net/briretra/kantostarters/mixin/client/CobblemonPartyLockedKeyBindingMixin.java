/*
 * When default starter picking is turned off, this makes Cobblemon's party-locked keybinding check
 * report party members for a player who holds Pokémon but has no starter marked as selected. Every
 * other case falls through to Cobblemon's own check.
 */
package net.briretra.kantostarters.mixin.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.keybind.CobblemonPartyLockedKeyBinding;

import net.briretra.kantostarters.client.state.StarterUiControl;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = CobblemonPartyLockedKeyBinding.class, remap = false)
public abstract class CobblemonPartyLockedKeyBindingMixin {

    /**
     * The handler runs before Cobblemon's method body, and remap is off because the target is a
     * Cobblemon method. For example, with starterSelected false and one non-null slot, it returns
     * true and the original never runs. An all-null party leaves the original in charge.
     */
    @Inject(method = "hasPartyMembers", at = @At("HEAD"), cancellable = true, remap = false)
    private void kantostarters$suppressSkippedStarterMessage(CallbackInfoReturnable<Boolean> cir) {
        // With default starter picking enabled, keep Cobblemon's own check.
        if (StarterUiControl.isDefaultPickStartersEnabled()) {
            return;
        }

        boolean havePokemon = CobblemonClient.INSTANCE.getStorage().getParty().getSlots().stream().anyMatch(s -> s != null);
        boolean starterSelected = CobblemonClient.INSTANCE.getClientPlayerData().getStarterSelected();

        if (!starterSelected && havePokemon) {
            cir.setReturnValue(true);
        }
    }
}
