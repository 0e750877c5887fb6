/*
 * Keeps at most one active session id per player UUID in a concurrent map. open replaces any
 * earlier entry, get returns null when there is none, and clear removes it.
 * ChoiceInteractionHandler calls open just before it sends the choice screen.
 */
package net.briretra.kantostarters.choice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks currently active choice session context per player.
 */
public final class ChoiceSessionRuntime {
    private static final Map<UUID, ActiveChoiceContext> ACTIVE = new ConcurrentHashMap<>();

    private ChoiceSessionRuntime() {}

    public static void open(UUID playerUuid, String sessionId) {
        ACTIVE.put(playerUuid, new ActiveChoiceContext(sessionId));
    }

    public static ActiveChoiceContext get(UUID playerUuid) {
        return ACTIVE.get(playerUuid);
    }

    public static void clear(UUID playerUuid) {
        ACTIVE.remove(playerUuid);
    }

    public record ActiveChoiceContext(String sessionId) {}
}
