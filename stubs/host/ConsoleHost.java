// The console host: plays Fabric Loader and the game (an integrated server and its client) for one player, Steve, so
// that the mod runs from its own entrypoints. It calls fabric.mod.json's "main" and "client" entrypoints once, starts
// the server (world data and player tags under the game dir, FabricLoader's host.gameDir, default run/), builds the
// command tree (the game's `give`, Cobblemon's `givepokemonother`, then CommandRegistrationCallback), joins Steve
// (level 4, at 0 64 0; the client's JOIN listeners, then the server's) and then takes one line at a time from
// standard input; the README lists the lines. At `stop` or the end of input it saves and exits.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.command.GivePokemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.lucko.fabric.api.permissions.v0.Permissions;
import net.briretra.kantostarters.client.state.StarterUiControl;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class ConsoleHost {
    public static final String PLAYER_NAME = "Steve";
    private static class_310 client;

    private final Path gameDir;
    private MinecraftServer server;
    private class_3222 player;
    private double mouseX;
    private double mouseY;

    public ConsoleHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws Exception {
        // Log lines go to standard output at info, whatever level the launching Maven set for its own.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        ConsoleHost host = new ConsoleHost(FabricLoader.getInstance().getGameDir());
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && host.handle(line)) {
            // Each line has been handled.
        }
        host.stop();
    }

    /** Loads the mods once a JVM, as the game does, then starts a server and joins Steve. */
    public void start() throws Exception {
        if (client == null) {
            client = new class_310();
            for (String side : new String[]{"main", "client"}) {
                for (Object entrypoint : entrypoints(side)) {
                    if (entrypoint instanceof ModInitializer mod) {
                        mod.onInitialize();
                    } else if (entrypoint instanceof ClientModInitializer mod) {
                        mod.onInitializeClient();
                    }
                }
            }
        }
        Cobblemon.INSTANCE.onServerStarting();
        server = new MinecraftServer(gameDir);
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        registerGive(dispatcher);
        GivePokemon.register(dispatcher);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        }, class_2170.class_5364.field_25420);
        join();
    }

    public void stop() throws IOException {
        leave();
        server.method_39218();
        System.out.println("[host] saved " + gameDir);
    }

    public class_3222 player() {
        return player;
    }

    public class_437 screen() {
        return client.field_1755;
    }

    /**
     * Unlike Fabric Loader, which also accepts an entrypoint written as an object with an adapter
     * and a value, or one naming a static field or method, this reads each entry only as a class
     * name string and builds it with its no-argument constructor.
     */
    private static List<Object> entrypoints(String side) throws Exception {
        List<Object> found = new ArrayList<>();
        for (URL url : Collections.list(ConsoleHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints != null && entrypoints.has(side)) {
                    for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                        found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                    }
                }
            }
        }
        return found;
    }

    private void join() throws IOException {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), PLAYER_NAME);
        player = new class_3222(server, server.method_30002(), profile);
        player.setPermissionLevel(4);
        player.method_5814(0, 64, 0);
        server.method_3760().method_14570(player);
        class_3244 serverHandler = new class_3244(player);
        class_746 clientPlayer = new class_746(new class_638(), profile, new class_634(serverHandler));
        clientPlayer.method_5814(0, 64, 0);
        client.field_1724 = clientPlayer;
        System.out.println("[host] " + PLAYER_NAME + " joined");
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(clientPlayer.field_3944, new PacketSender() { }, client);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(serverHandler, new PacketSender() { }, server);
    }

    private void leave() throws IOException {
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        client.field_1724 = null;
        player.field_13987.client = null;
        server.method_3760().method_14611(player);
        System.out.println("[host] " + PLAYER_NAME + " left");
    }

    /** Handles one input line; false once the host should stop. */
    public boolean handle(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "" -> {
            }
            case "console" -> runCommand(server.method_3739(), line.trim().substring("console".length()).trim());
            case "op" -> player.setPermissionLevel(Integer.parseInt(words[1]));
            case "perm" -> Permissions.grant(player.method_5667(), words[1]);
            case "look" -> player.setCrosshairBlock(words[1].equals("none") ? null : pos(words));
            case "tp" -> {
                player.method_5814(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                client.field_1724.method_5814(player.method_23317(), player.method_19538().field_1351, player.method_23321());
            }
            case "sneak" -> {
                player.method_5660(words[1].equals("on"));
                client.field_1724.method_5660(words[1].equals("on"));
            }
            case "use" -> use(pos(words));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0 && client.field_1755 != null; i--) {
                    client.field_1755.method_25393();
                }
            }
            // Sends the key with scan code 0 and no modifiers, where the game passes the real scan
            // code and the modifiers held.
            case "key" -> {
                if (screen != null) {
                    screen.method_25404(Integer.parseInt(words[1]), 0, 0);
                }
            }
            case "move" -> {
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
                if (screen != null) {
                    screen.method_16014(mouseX, mouseY);
                }
            }
            // Always presses button 0, the left button; the game passes whichever button was
            // pressed.
            case "click" -> {
                if (screen != null) {
                    screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                }
            }
            case "screen" -> render(screen);
            case "tab" -> tab(line.stripLeading().substring("tab".length()).replaceFirst("^\\s", "").replaceFirst("^/", ""));
            case "lang" -> client.method_1526().method_4667(words[1]);
            case "rejoin" -> {
                leave();
                join();
            }
            case "status" -> status();
            case "stop" -> {
                return false;
            }
            default -> {
                if (words[0].startsWith("/")) {
                    runCommand(player.method_5671(), line.trim().substring(1));
                } else {
                    System.out.println("[host] unknown line: " + line);
                }
            }
        }
        return true;
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void runCommand(class_2168 source, String command) {
        try {
            server.method_3734().method_9235().execute(command.replaceFirst("^/", ""), source);
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("[error] An unexpected error occurred trying to execute that command: " + e);
        }
    }

    /** A right-click on the block: the client's callbacks, then the server's, which refuses a block out of reach. */
    private void use(class_2338 pos) {
        class_3965 hit = new class_3965(class_239.class_240.field_1332, pos);
        // The client's callbacks run once, with the main hand only, and their result is ignored,
        // whereas the game's client tries each hand in turn.
        UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1724.method_37908(), class_1268.field_5808, hit);
        if (!player.canInteractWithBlockAt(pos, 1.0D)) {
            System.out.println("[use] " + pos.method_23854() + " is out of reach");
            return;
        }
        class_1269 result = class_1269.field_5811;
        for (class_1268 hand : class_1268.values()) {
            result = UseBlockCallback.EVENT.invoker().interact(player, player.method_51469(), hand, hit);
            if (result != class_1269.field_5811) {
                break;
            }
        }
        System.out.println("[use] " + (result == class_1269.field_5811 ? "passed" : "consumed"));
    }

    private void render(class_437 screen) {
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        context.method_51448().draws().forEach(draw -> System.out.println("[draw] " + draw));
    }

    private void tab(String partial) {
        var parse = server.method_3734().method_9235().parse(partial, player.method_5671());
        List<Suggestion> suggestions = server.method_3734().method_9235().getCompletionSuggestions(parse).join().getList();
        System.out.println("[tab] " + String.join(" ", suggestions.stream().map(Suggestion::getText).toList()));
    }

    private void status() {
        System.out.println("[status] tags: " + player.method_5752());
        System.out.println("[status] inventory: " + player.method_31548().field_7547.stream().filter(stack -> !stack.method_7960()).map(class_1799::toString).toList());
        System.out.println("[status] party: " + listOf(Cobblemon.INSTANCE.getStorage().getParty(player)) + ", pc: " + listOf(Cobblemon.INSTANCE.getStorage().getPC(player)));
        System.out.println("[status] client: kantostarters default picks " + StarterUiControl.isDefaultPickStartersEnabled()
                + ", cobblemon checkedStarterScreen " + CobblemonClient.INSTANCE.getCheckedStarterScreen()
                + ", attached toast resets " + CobblemonClient.INSTANCE.getOverlay().getAttachedToastResets());
    }

    private static List<String> listOf(Iterable<?> store) {
        List<String> out = new ArrayList<>();
        store.forEach(item -> out.add(String.valueOf(item)));
        return out;
    }

    /** The game's `give <player> <item> [count]`, at level 2. */
    private static void registerGive(CommandDispatcher<class_2168> dispatcher) {
        // Reads only the item id, up to the next space; the game's item argument also takes
        // components after the id, which this reads as part of the id.
        ArgumentType<class_2960> itemId = reader -> {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') {
                reader.skip();
            }
            class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
            if (id == null || class_7923.field_41178.method_17966(id).isEmpty()) {
                throw new CommandSyntaxException("Unknown item '" + reader.getString().substring(start, reader.getCursor()) + "'");
            }
            return id;
        };
        dispatcher.register(class_2170.method_9247("give")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.method_9305())
                        .then(class_2170.method_9244("item", itemId)
                                .executes(context -> give(context.getSource(), class_2186.method_9315(context, "targets"), context.getArgument("item", class_2960.class), 1))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context.getSource(), class_2186.method_9315(context, "targets"), context.getArgument("item", class_2960.class),
                                                IntegerArgumentType.getInteger(context, "count")))))));
    }

    private static int give(class_2168 source, class_3222 target, class_2960 item, int count) {
        // Puts the whole count in one stack, where the game splits it into stacks of the item's
        // maximum size and refuses a count above a hundred full stacks.
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(item), count);
        if (!target.method_31548().method_7394(stack)) {
            target.method_7328(stack, false);
        }
        source.method_9226(() -> class_2561.method_43470("Gave " + count + " [" + item + "] to " + target.method_7334().getName()), true);
        return 1;
    }
}
