// Stand-in for Cobblemon's CobblemonClient object: the client's starter-screen flag, overlay, party and player data.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.gui.CobblemonOverlay;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final CobblemonOverlay overlay = new CobblemonOverlay();
    private final ClientStorageManager storage = new ClientStorageManager();
    private final ClientPlayerData clientPlayerData = new ClientPlayerData();
    private boolean checkedStarterScreen;

    private CobblemonClient() {
    }

    public boolean getCheckedStarterScreen() {
        return checkedStarterScreen;
    }

    public void setCheckedStarterScreen(boolean checkedStarterScreen) {
        this.checkedStarterScreen = checkedStarterScreen;
    }

    public CobblemonOverlay getOverlay() {
        return overlay;
    }

    public ClientStorageManager getStorage() {
        return storage;
    }

    public ClientPlayerData getClientPlayerData() {
        return clientPlayerData;
    }
}
