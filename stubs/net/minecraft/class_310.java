// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client's player, screen (opened and closed
// screens are printed by the console host as [screen] lines), connection, language and text renderer, with a
// 640x360 scaled window; tasks run at once, as on the client's own thread.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1076 languageManager = new class_1076("en_us");

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 640, 360);
        }
        System.out.println("[screen] " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
    }

    /** getNetworkHandler: null while no player is connected. */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_1076 method_1526() {
        return languageManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
