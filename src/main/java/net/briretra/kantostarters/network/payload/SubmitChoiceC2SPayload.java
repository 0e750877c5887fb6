/*
 * A client-to-server packet that carries a session id and a choice id as two strings under
 * kantostarters:submit_choice. The codec encodes sessionId before choiceId and decodes them in
 * that order into the constructor, so swapping either pair of codec arguments would exchange the
 * two values.
 */
package net.briretra.kantostarters.network.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SubmitChoiceC2SPayload(String sessionId, String choiceId) implements class_8710 {
    public static final class_8710.class_9154<SubmitChoiceC2SPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("kantostarters", "submit_choice")
    );

    public static final class_9139<class_9129, SubmitChoiceC2SPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554,
            SubmitChoiceC2SPayload::sessionId,
            class_9135.field_48554,
            SubmitChoiceC2SPayload::choiceId,
            SubmitChoiceC2SPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
