// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named ints, strings and nested elements.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    /** Integer, String or class_2520 values, by key. */
    final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10566(String key, class_2520 element) {
        entries.put(key, element);
    }

    /** getInt: 0 when absent or not an int. */
    public int method_10550(String key) {
        return entries.get(key) instanceof Integer value ? value : 0;
    }

    /** getString: "" when absent or not a string. */
    public String method_10558(String key) {
        return entries.get(key) instanceof String value ? value : "";
    }

    /** getList: empty when absent, or when its elements are of another type. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && list.stream().allMatch(element -> element.method_10711() == type)) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public byte method_10711() {
        return 10;
    }
}
