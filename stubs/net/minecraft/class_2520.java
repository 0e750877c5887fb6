// Stand-in for Minecraft's NbtElement (intermediary class_2520): a compound (type 10) or a list (type 9).
package net.minecraft;

public interface class_2520 {
    byte method_10711();
}
