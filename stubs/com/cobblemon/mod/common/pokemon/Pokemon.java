// Stand-in for Cobblemon's Pokemon: a species at a level.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private final Species species;
    private final int level;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
    }

    @Override
    public String toString() {
        return species.getName() + " (level " + level + ")";
    }
}
