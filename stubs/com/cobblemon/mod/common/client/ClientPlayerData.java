// Stand-in for Cobblemon's client player data: whether the player has selected a starter.
package com.cobblemon.mod.common.client;

public class ClientPlayerData {
    private boolean starterSelected;

    public boolean getStarterSelected() {
        return starterSelected;
    }

    public void setStarterSelected(boolean starterSelected) {
        this.starterSelected = starterSelected;
    }
}
