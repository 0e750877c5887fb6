// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): the server's player, with its world,
// permission level (the console host's `op`), network handler and command source.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final class_3218 world;
    private int permissionLevel;
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.world = world;
    }

    public class_3218 method_51469() {
        return world;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public class_2168 method_5671() {
        return new class_2168(this, method_19538(), world, permissionLevel, method_7334().getName(), method_5682(), this, false);
    }
}
