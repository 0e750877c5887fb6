/*
 * Immutable record of a player's starter flags and chosen species; empty() has both flags false
 * and a blank species.
 */
package net.briretra.kantostarters.data;

public record PlayerStarterState(
        boolean needsStarter,
        boolean hasChosenStarter,
        String selectedSpecies
) {
    public static PlayerStarterState empty() {
        return new PlayerStarterState(false, false, "");
    }
}
