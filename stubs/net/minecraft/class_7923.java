// Stand-in for Minecraft's Registries (intermediary class_7923): the item registry, holding air, a few vanilla items
// and the Cobblemon items that the mod's default config names (Cobblemon registers these in the game).
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<class_1792>(class_2960.method_60655("minecraft", "air"))
            .register("minecraft:air", new class_1792())
            .register("minecraft:apple", new class_1792())
            .register("minecraft:stone", new class_1792())
            .register("minecraft:diamond", new class_1792())
            .register("cobblemon:poke_ball", new class_1792())
            .register("cobblemon:helix_fossil", new class_1792())
            .register("cobblemon:dome_fossil", new class_1792());

    private class_7923() {
    }
}
