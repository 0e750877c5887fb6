// Stand-in for Cobblemon's HUD overlay: the toast attached to it, counted each time it is reset.
package com.cobblemon.mod.common.client.gui;

public class CobblemonOverlay {
    private int attachedToastResets;

    public void resetAttachedToast() {
        attachedToastResets++;
    }

    public int getAttachedToastResets() {
        return attachedToastResets;
    }
}
