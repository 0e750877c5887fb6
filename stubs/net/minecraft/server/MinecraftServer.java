// Stand-in for Minecraft's MinecraftServer: one world with its saved data under the game dir, the players, the
// command manager and the registries; tasks run at once, as the game does on its own thread.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_5455 registries = new class_5455();
    private final class_3218 overworld;
    private final class_3324 playerManager;
    private final class_2170 commandManager = new class_2170();

    public MinecraftServer(Path gameDir) {
        this.overworld = new class_3218(this, new class_26(gameDir.resolve("world").resolve("data"), registries));
        this.playerManager = new class_3324(gameDir.resolve("world").resolve("playerdata"));
    }

    /** getCommandSource: the console, at level 4. */
    public class_2168 method_3739() {
        return new class_2168(null, new class_243(0, 0, 0), overworld, 4, "Server", this, null, false);
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_5455 method_30611() {
        return registries;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** saveAll: the world's saved data and every online player's data. */
    public void method_39218() throws IOException {
        overworld.method_17983().method_125();
        playerManager.method_14617();
    }
}
