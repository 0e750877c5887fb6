// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): the world's saved data, one JSON file a
// state under <game dir>/world/data (the game writes NBT), read on first use and written at save when dirty.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final class_7225.class_7874 registries;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Path directory, class_7225.class_7874 registries) {
        this.directory = directory;
        this.registries = registries;
    }

    /** getOrCreate: the loaded state, else the saved one read by the type's deserializer, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> {
            Path file = directory.resolve(key + ".json");
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            // A read or parse failure throws here; the game logs it and falls back to a new state.
            try {
                return type.deserializer().apply((class_2487) fromJson(JsonParser.parseString(Files.readString(file))), registries);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** save: writes every dirty state. */
    public void method_125() throws IOException {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            if (entry.getValue().method_79()) {
                Files.createDirectories(directory);
                // The state's compound is the file's root here; the game nests it under a data key
                // beside the data version.
                Files.writeString(directory.resolve(entry.getKey() + ".json"), toJson(entry.getValue().method_75(new class_2487(), registries)).toString());
                entry.getValue().method_78(false);
            }
        }
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof class_2487 compound) {
            JsonObject object = new JsonObject();
            compound.entries.forEach((key, element) -> object.add(key, toJson(element)));
            return object;
        }
        if (value instanceof class_2499 list) {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(toJson(element)));
            return array;
        }
        return value instanceof Integer number ? new JsonPrimitive(number) : new JsonPrimitive(String.valueOf(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            class_2487 compound = new class_2487();
            json.getAsJsonObject().entrySet().forEach(entry -> compound.entries.put(entry.getKey(), fromJson(entry.getValue())));
            return compound;
        }
        if (json.isJsonArray()) {
            class_2499 list = new class_2499();
            json.getAsJsonArray().forEach(element -> list.add((class_2520) fromJson(element)));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        return primitive.isNumber() ? (Object) primitive.getAsInt() : primitive.getAsString();
    }
}
