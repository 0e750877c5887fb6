// Stand-in for Minecraft's ActionResult (intermediary class_1269): PASS, SUCCESS.
package net.minecraft;

public enum class_1269 {
    field_5811,
    field_5812
}
