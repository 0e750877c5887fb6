// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, where, at which level,
// and where its feedback goes (the player's chat, else the console: printed as [console]; errors as [error]).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final class_1657 output;
    private final class_243 position;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final boolean silent;

    public class_2168(class_1657 output, class_243 position, class_3218 world, int level, String name, MinecraftServer server, class_1297 entity, boolean silent) {
        this.output = output;
        this.position = position;
        this.world = world;
        this.level = level;
        this.name = name;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_243 method_9222() {
        return position;
    }

    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * broadcastToOps is ignored here; the game also relays such feedback to operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (!silent) {
            if (output != null) {
                output.method_7353(feedback.get(), false);
            } else {
                System.out.println("[console] " + feedback.get().getString());
            }
        }
    }

    /**
     * Errors always print to the console here, even with a player as output; the game sends them
     * to the output in red.
     */
    public void method_9213(class_2561 message) {
        if (!silent) {
            System.out.println("[error] " + message.getString());
        }
    }

    public class_2168 method_9217() {
        return new class_2168(output, position, world, level, name, server, entity, true);
    }

    public class_2168 method_9206(int level) {
        return new class_2168(output, position, world, level, name, server, entity, silent);
    }

    /** Raises the level to at least the given one. */
    public class_2168 method_9230(int level) {
        return level <= this.level ? this : method_9206(level);
    }

    public class_2168 method_9227(class_3218 world) {
        return new class_2168(output, position, world, level, name, server, entity, silent);
    }

    public class_2168 method_9208(class_243 position) {
        return new class_2168(output, position, world, level, name, server, entity, silent);
    }

    public class_2168 method_9232(class_1297 entity) {
        return new class_2168(output, position, world, level, entity.method_5477().getString(), server, entity, silent);
    }
}
