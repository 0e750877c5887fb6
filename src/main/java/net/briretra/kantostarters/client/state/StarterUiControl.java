/*
 * Holds one client-side on/off flag in a static field that starts false and is read and written
 * through a static getter and setter.
 */
package net.briretra.kantostarters.client.state;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class StarterUiControl {
    private static boolean defaultPickStartersEnabled = false;

    private StarterUiControl() {
    }

    public static boolean isDefaultPickStartersEnabled() {
        return defaultPickStartersEnabled;
    }

    public static void setDefaultPickStartersEnabled(boolean value) {
        defaultPickStartersEnabled = value;
    }
}
