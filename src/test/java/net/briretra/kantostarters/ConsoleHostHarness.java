/*
 * Gives every test class a running console host and a way to talk to it. Before each test it
 * waits, empties the game dir, captures standard output, loads the mod's config and dialog
 * registry, and starts a host. After the test it stops the host and restores standard output.
 * Tests feed console lines through run and get back only what those lines printed. They change
 * choice_sessions.json through editConfig and editSession; choice, count and wipe help with JSON,
 * text and folders.
 */
package net.briretra.kantostarters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.stream.Stream;

import host.ConsoleHost;
import net.briretra.kantostarters.config.KantoStartersConfig;
import net.briretra.kantostarters.dialog.ChoiceDialogRegistry;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs each test against the console host, as a player at the console would: a fresh game dir, the server started,
 * Steve joined, and everything the host prints captured.
 */
abstract class ConsoleHostHarness {
    /**
     * CONFIG is the sessions file that start-up writes under config/kantostarters, and every edit
     * helper rewrites it in place.
     */
    static final Path GAME_DIR = FabricLoader.getInstance().getGameDir();
    static final Path CONFIG = GAME_DIR.resolve("config").resolve("kantostarters").resolve("choice_sessions.json");

    /**
     * Collects the output of the whole test and is never cleared. run measures its length before
     * and after, and cuts out only the new part.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;
    ConsoleHost host;

    @BeforeEach
    void startHost() throws Exception {
        // The same choice opened again within 350 ms is dropped as a duplicate, also across tests.
        Thread.sleep(400);
        // Wiping first means each host starts with no config on disk, so no edit from an earlier
        // test carries over.
        wipe(GAME_DIR);
        // The real System.out is kept so that stopHost can restore it. Capture is in UTF-8,
        // matching the decoding in run, so accented dialog text comes through intact.
        console = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        // Both are loaded again here, after the wipe, instead of keeping what the previous test
        // loaded.
        KantoStartersConfig.load();
        ChoiceDialogRegistry.load();
        host = new ConsoleHost(GAME_DIR);
        host.start();
    }

    @AfterEach
    void stopHost() throws IOException {
        host.stop();
        System.setOut(console);
    }

    /** Feeds the lines to the host; returns what it printed meanwhile. */
    String run(String... lines) throws IOException {
        // Lengths count characters of the decoded text. For example, 120 characters before and 160
        // after returns the last 40.
        int from = printed.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            host.handle(line);
        }
        return printed.toString(StandardCharsets.UTF_8).substring(from);
    }

    /** Enter until the dialog closes: it finishes the typing, turns the pages, then confirms the selection (Yes). */
    String answerYes() throws IOException {
        StringBuilder out = new StringBuilder();
        // Presses Enter at most 20 times and stops as soon as host.screen() is null. A dialog that
        // never closes simply returns after 20 presses.
        for (int i = 0; i < 20 && host.screen() != null; i++) {
            out.append(run("key 257"));
        }
        return out.toString();
    }

    /**
     * Starts a new host on the same game dir without wiping it, so everything saved there before
     * the restart is kept.
     */
    void restart() throws Exception {
        host.stop();
        host = new ConsoleHost(GAME_DIR);
        host.start();
    }

    static void editConfig(Consumer<JsonObject> edit) throws IOException {
        // Rewrites the whole file in compact form through toString, dropping its former layout.
        // The mod sees the change only when it next reads the file.
        JsonObject root = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        edit.accept(root);
        Files.writeString(CONFIG, root.toString());
    }

    static void editSession(String sessionId, Consumer<JsonObject> edit) throws IOException {
        editConfig(root -> {
            // Every session with a matching sessionId is edited. An unknown id edits nothing and
            // raises no error.
            for (JsonElement session : root.getAsJsonArray("sessions")) {
                if (session.getAsJsonObject().get("sessionId").getAsString().equals(sessionId)) {
                    edit.accept(session.getAsJsonObject());
                }
            }
        });
    }

    /**
     * Throws, naming the id, when no choice matches, so a mistyped id fails the test at once.
     */
    static JsonObject choice(JsonObject session, String choiceId) {
        for (JsonElement choice : session.getAsJsonArray("choices")) {
            if (choice.getAsJsonObject().get("choiceId").getAsString().equals(choiceId)) {
                return choice.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(choiceId);
    }

    static int count(String text, String part) {
        // Quoting makes parts such as "[screen]" literal. The limit of -1 keeps trailing empty
        // pieces, so n matches always give n + 1 pieces. For example, "a|b|" split on "|" gives
        // three pieces, a count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static void wipe(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> paths = Files.walk(dir)) {
                // Reverse order lists children before their parent folder, so each folder is
                // already empty when it is deleted.
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
    }
}
