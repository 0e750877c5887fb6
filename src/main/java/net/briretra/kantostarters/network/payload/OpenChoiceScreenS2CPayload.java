/*
 * A server-to-client packet that carries one JSON string under the
 * kantostarters:open_choice_screen identifier. The codec writes and reads that single string
 * field, and method_56479 returns the shared ID so the networking layer can match the packet to
 * its registered codec.
 */
package net.briretra.kantostarters.network.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenChoiceScreenS2CPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<OpenChoiceScreenS2CPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("kantostarters", "open_choice_screen")
    );

    public static final class_9139<class_9129, OpenChoiceScreenS2CPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            OpenChoiceScreenS2CPayload::json,
            OpenChoiceScreenS2CPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
