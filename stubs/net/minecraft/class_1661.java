// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    /** insertStack: fills stacks of the same item, then empty slots; the stack shrinks by what was taken. */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
                class_1799 present = field_7547.get(slot);
                int max = stack.method_7909().method_7882();
                // Stacks merge here by item alone; the game also requires matching components
                // before it tops up an existing stack.
                if (pass == 0 && !present.method_7960() && present.method_7909() == stack.method_7909() && present.method_7947() < max) {
                    int moved = Math.min(max - present.method_7947(), stack.method_7947());
                    present.method_7939(present.method_7947() + moved);
                    stack.method_7939(stack.method_7947() - moved);
                } else if (pass == 1 && present.method_7960()) {
                    int moved = Math.min(max, stack.method_7947());
                    field_7547.set(slot, new class_1799(stack.method_7909(), moved));
                    stack.method_7939(stack.method_7947() - moved);
                }
            }
        }
        return stack.method_7960();
    }
}
