/*
 * A client-to-server packet that holds one language code string under
 * kantostarters:sync_client_language. The client sends it when language settings are confirmed,
 * and the server stores it under the player's UUID.
 */
package net.briretra.kantostarters.network.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncClientLanguageC2SPayload(String languageCode) implements class_8710 {
    public static final class_8710.class_9154<SyncClientLanguageC2SPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("kantostarters", "sync_client_language")
    );

    public static final class_9139<class_9129, SyncClientLanguageC2SPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            SyncClientLanguageC2SPayload::languageCode,
            SyncClientLanguageC2SPayload::new
    );

    /**
     * Returning the shared ID lets the networking layer find the codec registered for this payload
     * type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
