// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the server end of a player's
// connection; its client end is the client's handler while the player is connected.
package net.minecraft;

public class class_3244 {
    private final class_3222 player;
    public class_634 client;

    public class_3244(class_3222 player) {
        this.player = player;
        player.field_13987 = this;
    }

    public class_3222 method_32311() {
        return player;
    }
}
