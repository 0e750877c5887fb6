// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's world.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(true, new class_5455());
    }
}
