/*
 * Keeps a per-world table from x, y, z positions to a session id and a choice id, fetched from the
 * world by ID. TYPE pairs the no-argument constructor with fromNbt, so get(world) either reads the
 * stored data or starts empty. method_75 writes each entry as one tag in a flat list, and fromNbt
 * rebuilds the map from that list. set and remove call method_80 after they change the map.
 */
package net.briretra.kantostarters.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public class ChoiceBindingState extends class_18 {
    public static final String ID = "kantostarters_bindings";

    /**
     * There is at most one binding per position, so calling set on an occupied position replaces
     * its earlier entry.
     */
    private final Map<class_2338, BindingEntry> bindings = new HashMap<>();

    public static ChoiceBindingState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE, ID);
    }

    public record BindingEntry(String sessionId, String choiceId) {}

    public static final class_18.class_8645<ChoiceBindingState> TYPE =
            new class_18.class_8645<>(
                    ChoiceBindingState::new,
                    ChoiceBindingState::fromNbt,
                    null
            );

    public void set(class_2338 pos, String sessionId, String choiceId) {
        bindings.put(pos.method_10062(), new BindingEntry(sessionId, choiceId));
        this.method_80();
    }

    public void remove(class_2338 pos) {
        // method_80 runs only when an entry was actually removed, so removing an unbound position
        // changes nothing.
        if (bindings.remove(pos) != null) {
            this.method_80();
        }
    }

    public BindingEntry get(class_2338 pos) {
        return bindings.get(pos);
    }

    public int size() {
        return bindings.size();
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();

        for (var entry : bindings.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_10569("x", entry.getKey().method_10263());
            tag.method_10569("y", entry.getKey().method_10264());
            tag.method_10569("z", entry.getKey().method_10260());
            tag.method_10582("sessionId", entry.getValue().sessionId());
            tag.method_10582("choiceId", entry.getValue().choiceId());
            list.add(tag);
        }

        nbt.method_10566("bindings", list);
        return nbt;
    }

    private static ChoiceBindingState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        ChoiceBindingState state = new ChoiceBindingState();
        class_2499 list = nbt.method_10554("bindings", 10);

        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            class_2338 pos = new class_2338(
                    tag.method_10550("x"),
                    tag.method_10550("y"),
                    tag.method_10550("z")
            );

            // Repeated coordinates in the list collapse into one entry, and the later tag
            // overwrites the earlier one.
            state.bindings.put(pos, new BindingEntry(
                    tag.method_10558("sessionId"),
                    tag.method_10558("choiceId")
            ));
        }

        return state;
    }
}
