// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): handed to saved data and Cobblemon's
// storage; nothing here reads from it.
package net.minecraft;

public final class class_5455 implements class_7225.class_7874 {
}
