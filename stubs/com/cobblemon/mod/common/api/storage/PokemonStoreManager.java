// Stand-in for Cobblemon's PokemonStoreManager: each player's party and PC.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        // Parties exist only in memory here; Cobblemon loads them from saved data.
        return parties.computeIfAbsent(player.method_5667(), id -> new PlayerPartyStore(new PCStore()));
    }

    public PCStore getPC(class_3222 player) {
        return getParty(player).getOverflowPC();
    }
}
