// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922): entries by id, with a default for unknown ids.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_7922<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    class_7922<T> register(String id, T value) {
        entries.put(class_2960.method_12829(id), value);
        return this;
    }

    /** get: the default entry for an unknown id. */
    public T method_10223(class_2960 id) {
        return entries.containsKey(id) ? entries.get(id) : entries.get(defaultId);
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** getId: the default id for a value that is not registered. */
    public class_2960 method_10221(T value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(defaultId);
    }

    public class_2960 method_10137() {
        return defaultId;
    }
}
