// Stand-in for fabric-permissions-api's Permissions: nodes granted to players (the console host's `perm`), else the
// source's permission level.
package me.lucko.fabric.api.permissions.v0;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_3222;

public final class Permissions {
    private static final Map<UUID, Set<String>> GRANTED = new ConcurrentHashMap<>();

    private Permissions() {
    }

    public static boolean check(class_2172 source, String permission, int defaultRequiredLevel) {
        class_3222 player = source instanceof class_2168 serverSource ? serverSource.method_44023() : null;
        if (player != null && GRANTED.getOrDefault(player.method_5667(), Set.of()).contains(permission)) {
            return true;
        }
        return source.method_9259(defaultRequiredLevel);
    }

    /** The permission provider's grant, which the console host's `perm` line makes. */
    public static void grant(UUID player, String permission) {
        GRANTED.computeIfAbsent(player, id -> ConcurrentHashMap.newKeySet()).add(permission);
    }
}
