// Stand-in for Cobblemon's Cobblemon object: the server's Pokemon storage, new for each server that starts.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }

    /** Cobblemon's server-starting hook, which the console host fires: a new server gets its own stores. */
    public void onServerStarting() {
        storage = new PokemonStoreManager();
    }
}
