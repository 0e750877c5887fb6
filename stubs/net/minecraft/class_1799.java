// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty: no item, air, or a count of 0. */
    public boolean method_7960() {
        return item == null || count <= 0 || class_7923.field_41178.method_10221(item).equals(class_7923.field_41178.method_10137());
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " x " + class_7923.field_41178.method_10221(item);
    }
}
