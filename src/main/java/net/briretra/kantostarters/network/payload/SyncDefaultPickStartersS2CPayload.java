/*
 * A server-to-client packet that carries one boolean, the server's default starter picking
 * setting, under kantostarters:sync_default_pick_starters. The codec reads and writes it with a
 * boolean codec, and method_56479 returns the shared ID for routing.
 */
package net.briretra.kantostarters.network.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncDefaultPickStartersS2CPayload(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SyncDefaultPickStartersS2CPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("kantostarters", "sync_default_pick_starters")
    );

    public static final class_9139<class_9129, SyncDefaultPickStartersS2CPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547,
            SyncDefaultPickStartersS2CPayload::enabled,
            SyncDefaultPickStartersS2CPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
