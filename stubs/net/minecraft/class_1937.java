// Stand-in for Minecraft's World (intermediary class_1937): which side it is on and its registries.
package net.minecraft;

public abstract class class_1937 {
    public final boolean field_9236;
    private final class_5455 registries;

    protected class_1937(boolean isClient, class_5455 registries) {
        this.field_9236 = isClient;
        this.registries = registries;
    }

    public class_5455 method_30349() {
        return registries;
    }
}
