// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the online players, and each player's command
// tags saved as <game dir>/world/playerdata/<uuid>.json (the game writes NBT).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private static final Gson GSON = new Gson();
    private final Path directory;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(Path directory) {
        this.directory = directory;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(name): the online player of that name, or null. */
    public class_3222 method_14566(String name) {
        return players.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** onPlayerConnect: reads the player's saved tags and lists the player online. */
    public void method_14570(class_3222 player) throws IOException {
        Path file = directory.resolve(player.method_5845() + ".json");
        if (Files.exists(file)) {
            GSON.fromJson(Files.readString(file), JsonObject.class).getAsJsonArray("tags").forEach(tag -> player.method_5780(tag.getAsString()));
        }
        players.add(player);
    }

    /** remove: saves the player and takes it off the list. */
    public void method_14611(class_3222 player) throws IOException {
        savePlayerData(player);
        players.remove(player);
    }

    /** saveAllPlayerData. */
    public void method_14617() throws IOException {
        for (class_3222 player : players) {
            savePlayerData(player);
        }
    }

    private void savePlayerData(class_3222 player) throws IOException {
        JsonObject data = new JsonObject();
        data.add("tags", GSON.toJsonTree(player.method_5752()));
        Files.createDirectories(directory);
        Files.writeString(directory.resolve(player.method_5845() + ".json"), data.toString());
    }
}
