// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): profile, inventory, messages (printed by the
// console host as [chat] or [actionbar] lines) and dropped items.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getId(), profile.getName());
        this.profile = profile;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** dropItem: an empty stack drops nothing. */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        if (!stack.method_7960()) {
            System.out.println("[drop] " + stack);
        }
    }

    /** The game's block interaction range (4.5) plus the given tolerance. */
    public boolean canInteractWithBlockAt(class_2338 pos, double additionalRange) {
        return isWithinReach(pos, 4.5D + additionalRange);
    }
}
