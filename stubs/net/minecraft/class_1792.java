// Stand-in for Minecraft's Item (intermediary class_1792): an item type; its id lives in the item registry.
package net.minecraft;

public class class_1792 {
    /** getMaxCount. */
    public int method_7882() {
        return 64;
    }
}
