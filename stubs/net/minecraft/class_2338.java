// Stand-in for Minecraft's BlockPos (intermediary class_2338): integer block coordinates, equal by coordinates.
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    /** toImmutable: this stand-in is never mutable. */
    public class_2338 method_10062() {
        return this;
    }

    /** toShortString. */
    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2338 pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Prints BlockPos{1, 2, 3}; the game's form names each coordinate, as BlockPos{x=1, y=2,
        // z=3}.
        return "BlockPos{" + method_23854() + "}";
    }
}
