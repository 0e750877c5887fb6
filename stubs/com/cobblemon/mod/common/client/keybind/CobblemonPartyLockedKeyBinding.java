// Stand-in for Cobblemon's CobblemonPartyLockedKeyBinding: key bindings that only act with a party member.
package com.cobblemon.mod.common.client.keybind;

import com.cobblemon.mod.common.client.CobblemonClient;

public abstract class CobblemonPartyLockedKeyBinding {
    public boolean hasPartyMembers() {
        return CobblemonClient.INSTANCE.getStorage().getParty().getSlots().stream().anyMatch(slot -> slot != null);
    }
}
