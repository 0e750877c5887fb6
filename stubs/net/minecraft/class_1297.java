// Stand-in for Minecraft's Entity (intermediary class_1297): identity, command tags, position, sneaking, the block
// under the crosshair (set by the console host's `look`), and sounds, which the console host prints.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1937 world;
    private final UUID uuid;
    private final String name;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private double x;
    private double y;
    private double z;
    private boolean sneaking;
    private class_2338 crosshairBlock;

    protected class_1297(class_1937 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking. */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    /** addCommandTag: at most 1024 tags, as in the game. */
    public boolean method_5780(String tag) {
        return commandTags.size() < 1024 && commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return commandTags.remove(tag);
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** setPosition. */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_23317() {
        return x;
    }

    /** Eye y: a standing player's eyes are 1.62 above its feet. */
    public double method_23320() {
        return y + 1.62D;
    }

    public double method_23321() {
        return z;
    }

    /** Where the console host's `look` points the crosshair; null looks at no block. */
    public void setCrosshairBlock(class_2338 pos) {
        this.crosshairBlock = pos;
    }

    /** raycast: the crosshair's block when it lies within reach of the eyes, else a miss. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        if (crosshairBlock != null && isWithinReach(crosshairBlock, maxDistance)) {
            return new class_3965(class_239.class_240.field_1332, crosshairBlock);
        }
        return new class_3965(class_239.class_240.field_1333, method_24515());
    }

    /** Distance from the eyes to the nearest point of the block's cube, against reach. */
    protected boolean isWithinReach(class_2338 pos, double reach) {
        double dx = Math.max(Math.max(pos.method_10263() - x, 0), x - (pos.method_10263() + 1));
        double dy = Math.max(Math.max(pos.method_10264() - method_23320(), 0), method_23320() - (pos.method_10264() + 1));
        double dz = Math.max(Math.max(pos.method_10260() - z, 0), z - (pos.method_10260() + 1));
        return dx * dx + dy * dy + dz * dz <= reach * reach;
    }

    public class_5455 method_56673() {
        return world.method_30349();
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.method_14833() + " (volume " + volume + ", pitch " + pitch + ")");
    }
}
