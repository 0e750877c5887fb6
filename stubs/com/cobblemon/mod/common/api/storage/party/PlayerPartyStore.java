// Stand-in for Cobblemon's PlayerPartyStore: six slots; what does not fit goes to the player's PC.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final Pokemon[] slots = new Pokemon[6];
    private final PCStore overflowPC;

    public PlayerPartyStore(PCStore overflowPC) {
        this.overflowPC = overflowPC;
    }

    public PCStore getOverflowPC() {
        return overflowPC;
    }

    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return overflowPC.add(pokemon);
    }

    /** The Pokemon in the party, in slot order. */
    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(pokemon -> pokemon != null).iterator();
    }
}
