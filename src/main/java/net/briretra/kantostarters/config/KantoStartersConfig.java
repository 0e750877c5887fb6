/*
 * Loads, holds and saves the mod's choice-session settings as a pretty-printed JSON file in a
 * kantostarters folder under the loader's config directory. load() reads the file into one static
 * RootConfig that every caller shares. When the file is absent, load() writes the built-in
 * defaults instead, and on any read or parse error it falls back to those defaults. Parsed data
 * goes through normalizeRoot, which drops null entries and rewrites ids, dialog ids and colours
 * with the public sanitize helpers, so lookups such as findSession compare canonical values. Until
 * load() runs, current holds the unsaved defaults.
 */
package net.briretra.kantostarters.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.briretra.kantostarters.KantoStarters;
import net.fabricmc.loader.api.FabricLoader;

public final class KantoStartersConfig {
    /**
     * Pretty printing keeps the written file readable and hand-editable, which matters because the
     * file is meant to be edited and then read back by load().
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Settings live in their own subfolder of the loader's config directory, and both load() and
     * save() create this folder before touching the file.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("kantostarters");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("choice_sessions.json");

    /**
     * This is the single shared configuration. Every method reads or replaces this reference, so
     * the setters swap in a new RootConfig rather than editing the record, whose components cannot
     * be reassigned.
     */
    private static RootConfig current = RootConfig.createDefault();

    private KantoStartersConfig() {
    }

    /**
     * Reads the config file into current, or seeds it. The missing-file path writes the defaults
     * and returns without normalizing them. The existing-file path parses and normalizes. Any
     * exception, including an IOException from save() or malformed JSON, is logged, and the
     * defaults are used without being written back.
     */
    public static void load() {
        try {
            Files.createDirectories(CONFIG_DIR);
            // Only a file that does not exist gets the defaults written. An existing but empty
            // file goes through the parse path below instead.
            if (Files.notExists(CONFIG_FILE)) {
                current = RootConfig.createDefault();
                save();
                KantoStarters.LOGGER.info("Created default config at {}", CONFIG_FILE);
                return;
            }

            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                // Gson returns null for an empty document, so the null check below maps an empty
                // file to the defaults rather than to a null config.
                RootConfig loaded = GSON.fromJson(reader, RootConfig.class);
                current = normalizeRoot(loaded != null ? loaded : RootConfig.createDefault());
            }
        } catch (Exception e) {
            KantoStarters.LOGGER.error("Failed to load config, using defaults.", e);
            current = RootConfig.createDefault();
        }
    }

    /**
     * Serialises the current in-memory config over the file, replacing its contents. It throws on
     * I/O failure so callers decide how to react, and load() relies on that to fall back to
     * defaults.
     */
    public static void save() throws IOException {
        Files.createDirectories(CONFIG_DIR);
        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            GSON.toJson(current, writer);
        }
    }

    /**
     * Returns the shared instance itself, so callers see the same session and option objects that
     * normalizeRoot edited in place.
     */
    public static RootConfig get() {
        return current;
    }

    /**
     * Only an explicit false turns the setting off. A null Boolean counts as enabled, so a config
     * written without the field behaves as true, while a null current yields false.
     */
    public static boolean isDefaultPickStartersEnabled() {
        return current != null && !Boolean.FALSE.equals(current.defaultPickStarters);
    }

    /**
     * Builds a replacement record that keeps the enabled flag and the same sessions list reference
     * and changes only the flag. The change stays in memory until save() is called.
     */
    public static void setDefaultPickStarters(boolean value) {
        RootConfig root = current != null ? current : RootConfig.createDefault();
        current = new RootConfig(root.enabled, value, root.sessions);
    }

    /**
     * Scans the sessions in order and returns the first whose id matches ignoring case, so with
     * duplicate ids the earlier entry wins. A null id or a null sessions list gives null, and so
     * does no match.
     */
    public static ChoiceSession findSession(String sessionId) {
        if (sessionId == null || current.sessions == null) {
            return null;
        }

        for (ChoiceSession session : current.sessions) {
            // Stored ids are already lower-cased by sanitizeId, and equalsIgnoreCase lets a caller
            // pass "Start" and still match the stored "start".
            if (session != null && sessionId.equalsIgnoreCase(session.sessionId)) {
                return session;
            }
        }
        return null;
    }

    /**
     * Turns parsed JSON into canonical form. It skips null sessions and null options, sanitizes
     * ids, dialog ids and colours in place on the parsed objects, and copies choices into fresh
     * lists. After this step every dialog id field is non-null, possibly empty.
     */
    private static RootConfig normalizeRoot(RootConfig root) {
        if (root == null) {
            return RootConfig.createDefault();
        }

        List<ChoiceSession> sessions = new ArrayList<>();
        if (root.sessions != null) {
            for (ChoiceSession session : root.sessions) {
                if (session == null) {
                    continue;
                }

                // The sanitize helpers map null to "", which is why later code can call isBlank()
                // on these fields without a null check.
                session.sessionId = sanitizeId(session.sessionId);
                session.introDialogId = sanitizeDialogId(session.introDialogId);
                session.confirmDialogId = sanitizeDialogId(session.confirmDialogId);
                session.secondConfirmDialogId = sanitizeDialogId(session.secondConfirmDialogId);
                session.globalSessionIntroDialogId = sanitizeDialogId(session.globalSessionIntroDialogId);
                session.globalSessionConfirmDialogId = sanitizeDialogId(session.globalSessionConfirmDialogId);
                session.globalSessionSecondConfirmDialogId = sanitizeDialogId(session.globalSessionSecondConfirmDialogId);
                // For example, a colour of "0x3050C8" becomes "#3050C8", and a missing colour
                // becomes "".
                session.textColour = sanitizeTextColour(session.textColour);

                List<ChoiceOption> normalizedChoices = new ArrayList<>();
                if (session.choices != null) {
                    for (ChoiceOption option : session.choices) {
                        if (option == null) {
                            continue;
                        }

                        option.choiceId = sanitizeId(option.choiceId);
                        option.dialogId = sanitizeDialogId(option.dialogId);
                        option.introDialogId = sanitizeDialogId(option.introDialogId);
                        // After these calls none of the option's dialog id fields is null, so the
                        // fallback check below is safe.
                        option.resultDialogId = sanitizeDialogId(option.resultDialogId);

                        // Fall back to the intro dialog fields when no direct dialog is configured
                        if (option.dialogId.isBlank() && !option.introDialogId.isBlank()) {
                            option.dialogId = option.introDialogId;
                        }

                        // Lines are copied only when dialogLines is null or empty and introLines
                        // has content. The assignment shares the same list rather than copying it,
                        // so both fields then refer to one list.
                        if ((option.dialogLines == null || option.dialogLines.isEmpty())
                                && option.introLines != null && !option.introLines.isEmpty()) {
                            option.dialogLines = option.introLines;
                        }

                        normalizedChoices.add(option);
                    }
                }
                // The option list is replaced by a new list with null entries dropped. For
                // example, three options with one null in the middle leave two, in their original
                // order.
                session.choices = normalizedChoices;
                sessions.add(session);
            }
        }

        // A missing defaultPickStarters value is stored as TRUE here, so after a successful load
        // the record never carries a null flag.
        return new RootConfig(
                root.enabled,
                root.defaultPickStarters != null ? root.defaultPickStarters : Boolean.TRUE,
                sessions
        );
    }

    /**
     * defaultPickStarters is a boxed Boolean so that JSON without the key parses to null, which is
     * distinguishable from an explicit false and is later treated as true.
     */
    public record RootConfig(boolean enabled, Boolean defaultPickStarters, List<ChoiceSession> sessions) {
        /**
         * Builds four sessions: a three-option starter pick, a two-option fighting pick, a
         * single-option pick and a two-option fossil pick. Each option carries a preview species,
         * a dialog id, preview scale and offsets, and console commands that use a %player%
         * placeholder. All the lists here are immutable List.of values.
         */
        public static RootConfig createDefault() {
            return new RootConfig(
                    true,
                    true,
                    List.of(
                            new ChoiceSession(
                                    "start",
                                    true,
                                    true,
                                    false,
                                    "#3050c8",
                                    "",
                                    "",
                                    "",
                                    List.of(),
                                    List.of(),
                                    List.of(),
                                    List.of(
                                            new ChoiceOption(
                                                    "bulbasaur",
                                                    "Bulbasaur",
                                                    "bulbasaur",
                                                    "start_bulbasaur_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(new ItemReward("", 0)),
                                                    1.0D,
                                                    -1,
                                                    4,
                                                    List.of("pokegive %player% bulbasaur level=5")
                                            ),
                                            new ChoiceOption(
                                                    "charmander",
                                                    "Charmander",
                                                    "charmander",
                                                    "start_charmander_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(new ItemReward("", 0)),
                                                    1.0D,
                                                    -2,
                                                    4,
                                                    List.of("pokegive %player% charmander level=5")
                                            ),
                                            new ChoiceOption(
                                                    "squirtle",
                                                    "Squirtle",
                                                    "squirtle",
                                                    "start_squirtle_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(new ItemReward("", 0)),
                                                    1.1D,
                                                    -4,
                                                    -2,
                                                    List.of("pokegive %player% squirtle level=5")
                                            )
                                    )
                            ),
                            new ChoiceSession(
                                    "dojo",
                                    true,
                                    true,
                                    false,
                                    "#3050c8",
                                    "",
                                    "",
                                    "",
                                    List.of(),
                                    List.of(),
                                    List.of(),
                                    List.of(
                                            new ChoiceOption(
                                                    "hitmonlee",
                                                    "Hitmonlee",
                                                    "hitmonlee",
                                                    "dojo_hitmonlee_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(),
                                                    0.86D,
                                                    10,
                                                    30,
                                                    List.of("pokegive %player% hitmonlee level=30")
                                            ),
                                            new ChoiceOption(
                                                    "hitmonchan",
                                                    "Hitmonchan",
                                                    "hitmonchan",
                                                    "dojo_hitmonchan_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(),
                                                    0.82D,
                                                    11,
                                                    36,
                                                    List.of("pokegive %player% hitmonchan level=30")
                                            )
                                    )
                            ),
                            new ChoiceSession(
                                    "celadoneevee",
                                    true,
                                    true,
                                    false,
                                    "#606060",
                                    "",
                                    "",
                                    "",
                                    List.of(),
                                    List.of(),
                                    List.of(),
                                    List.of(
                                            new ChoiceOption(
                                                    "eevee",
                                                    "Eevee",
                                                    "eevee",
                                                    "celadoneevee_eevee_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(),
                                                    1.0D,
                                                    -1,
                                                    8,
                                                    List.of("pokegive %player% eevee level=25")
                                            )
                                    )
                            ),
                            new ChoiceSession(
                                    "mtmoon",
                                    true,
                                    true,
                                    false,
                                    "#606060",
                                    "",
                                    "",
                                    "",
                                    List.of(),
                                    List.of(),
                                    List.of(),
                                    List.of(
                                            new ChoiceOption(
                                                    "helix_fossil",
                                                    "Helix Fossil",
                                                    "cobblemon:helix_fossil",
                                                    "mtmoon_helix_fossil_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(),
                                                    1.2D,
                                                    -4,
                                                    -2,
                                                    List.of("give %player% cobblemon:helix_fossil 1")
                                            ),
                                            new ChoiceOption(
                                                    "dome_fossil",
                                                    "Dome Fossil",
                                                    "cobblemon:dome_fossil",
                                                    "mtmoon_dome_fossil_dialog",
                                                    List.of(),
                                                    List.of(),
                                                    "",
                                                    List.of(),
                                                    List.of(),
                                                    1.2D,
                                                    -4,
                                                    -2,
                                                    List.of("give %player% cobblemon:dome_fossil 1")
                                            )
                                    )
                            )
                    )
            );
        }
    }

    /**
     * A mutable bean with public fields so Gson can fill it from JSON. Field initialisers act as
     * defaults for keys the file omits, because Gson uses the no-argument constructor when one
     * exists.
     */
    public static final class ChoiceSession {
        public String sessionId;
        public boolean enabled = true;
        public boolean oneTimeChoice = true;
        public boolean blockIfAlreadyHasCobblemon = false;
        public String textColour = "#3050c8";
        /**
         * Each of these dialog ids holds "" or a sanitized id once normalizeRoot has run, but can
         * be null on an instance that has not been normalized.
         */
        public String introDialogId;
        public String confirmDialogId;
        public String secondConfirmDialogId;
        /**
         * The three global-session dialog ids are never set by the full constructor, so they stay
         * null unless supplied by JSON. The resolver below treats null as blank.
         */
        public String globalSessionIntroDialogId;
        public String globalSessionConfirmDialogId;
        public String globalSessionSecondConfirmDialogId;
        public List<String> introLines;
        public List<String> confirmLines;
        public List<String> secondConfirmLines;
        public List<ChoiceOption> choices;

        public ChoiceSession() {
        }

        /**
         * Sanitizes the session id, colour and the three per-session dialog ids on construction.
         * The line lists and the choices list are stored as given, without copying.
         */
        public ChoiceSession(
                String sessionId,
                boolean enabled,
                boolean oneTimeChoice,
                boolean blockIfAlreadyHasCobblemon,
                String textColour,
                String introDialogId,
                String confirmDialogId,
                String secondConfirmDialogId,
                List<String> introLines,
                List<String> confirmLines,
                List<String> secondConfirmLines,
                List<ChoiceOption> choices
        ) {
            this.sessionId = sanitizeId(sessionId);
            this.enabled = enabled;
            this.oneTimeChoice = oneTimeChoice;
            this.blockIfAlreadyHasCobblemon = blockIfAlreadyHasCobblemon;
            this.textColour = sanitizeTextColour(textColour);
            this.introDialogId = sanitizeDialogId(introDialogId);
            this.confirmDialogId = sanitizeDialogId(confirmDialogId);
            this.secondConfirmDialogId = sanitizeDialogId(secondConfirmDialogId);
            this.introLines = introLines;
            this.confirmLines = confirmLines;
            this.secondConfirmLines = secondConfirmLines;
            this.choices = choices;
        }

        /**
         * Prefers the global-session second-confirm id and falls back to the per-session
         * second-confirm id when the former is null or blank. Both values pass through
         * sanitizeDialogId, so the result is never null.
         */
        public String resolvedGlobalSecondConfirmDialogId() {
            String preferred = sanitizeDialogId(this.globalSessionSecondConfirmDialogId);
            if (!preferred.isBlank()) {
                return preferred;
            }
            return sanitizeDialogId(this.secondConfirmDialogId);
        }
    }

    /**
     * One selectable entry within a session. Like ChoiceSession, it is a Gson-filled bean whose
     * field initialisers supply the preview scale and offsets when the JSON leaves them out.
     */
    public static final class ChoiceOption {
        public String choiceId;
        public String displayName;
        public String previewSpecies;
        public String dialogId;
        public List<String> dialogLines;
        public String introDialogId;
        public List<String> introLines;
        public String resultDialogId;
        public List<String> resultLines;
        public List<ItemReward> itemRewards;
        public double previewScale = 1.0D;
        public int previewOffsetX = 0;
        public int previewOffsetY = 0;
        public List<String> commands;

        public ChoiceOption() {
        }

        /**
         * The constructor takes no introDialogId and always sets that field to "", so code-built
         * options rely solely on dialogId. previewSpecies is kept non-null, while displayName is
         * stored unchanged.
         */
        public ChoiceOption(String choiceId, String displayName, String previewSpecies, String dialogId, List<String> dialogLines, List<String> introLines, String resultDialogId, List<String> resultLines, List<ItemReward> itemRewards, double previewScale, int previewOffsetX, int previewOffsetY, List<String> commands) {
            this.choiceId = sanitizeId(choiceId);
            this.displayName = displayName;
            this.previewSpecies = previewSpecies == null ? "" : previewSpecies;
            this.dialogId = sanitizeDialogId(dialogId);
            this.dialogLines = dialogLines;
            this.introDialogId = "";
            this.introLines = introLines;
            this.resultDialogId = sanitizeDialogId(resultDialogId);
            this.resultLines = resultLines;
            this.itemRewards = itemRewards;
            this.previewScale = previewScale;
            this.previewOffsetX = previewOffsetX;
            this.previewOffsetY = previewOffsetY;
            this.commands = commands;
        }

        /**
         * Resolves the dialog id from the direct id first and the intro id second. For example,
         * dialogId " " with introDialogId "Start-Intro" gives "start_intro". The result is never
         * null, but is "" when neither field is set.
         */
        public String resolvedDialogId() {
            String direct = sanitizeDialogId(this.dialogId);
            if (!direct.isBlank()) {
                return direct;
            }
            return sanitizeDialogId(this.introDialogId);
        }

        /**
         * Returns dialogLines when it has entries and otherwise returns introLines as is, which
         * may itself be null or empty.
         */
        public List<String> resolvedDialogLines() {
            if (dialogLines != null && !dialogLines.isEmpty()) {
                return dialogLines;
            }
            return introLines;
        }
    }

    /**
     * A count of 1 applies when JSON gives an itemId without a count. The built-in defaults use an
     * empty id with count 0.
     */
    public static final class ItemReward {
        public String itemId;
        public int count = 1;

        public ItemReward() {
        }

        public ItemReward(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }

    /**
     * Canonical form for session and choice ids: trimmed, lower-cased with the root locale so
     * results do not depend on the system language, and with spaces turned into underscores. For
     * example, " Helix Fossil " becomes "helix_fossil". Hyphens are kept, unlike in
     * sanitizeDialogId.
     */
    public static String sanitizeId(String raw) {
        if (raw == null) {
            return "";
        }
        return raw.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /**
     * Normalizes a colour to a leading "#". Null or blank input gives "". Examples: "0x30 50_C8"
     * becomes "#3050C8", "x606060" becomes "#606060", and "3050c8" becomes "#3050c8". Letter case
     * after the hash is preserved.
     */
    public static String sanitizeTextColour(String raw) {
        if (raw == null) {
            return "";
        }

        String value = raw.trim();
        if (value.isEmpty()) {
            return "";
        }

        // Accept "0x" and "x" hex prefixes and turn them into "#"
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = "#" + value.substring(2);
        } else if (value.startsWith("x") || value.startsWith("X")) {
            value = "#" + value.substring(1);
        }

        if (!value.startsWith("#")) {
            value = "#" + value;
        }

        // substring(1) skips the leading "#", so only underscores and spaces after it are removed.
        // Inner spaces survive the earlier trim and need this step.
        value = "#" + value.substring(1).replace("_", "").replace(" ", "");
        return value;
    }

    /**
     * Same as sanitizeId, but hyphens also become underscores, so " Start-Bulbasaur Dialog "
     * becomes "start_bulbasaur_dialog". Differently punctuated spellings therefore resolve to one
     * dialog id.
     */
    public static String sanitizeDialogId(String raw) {
        if (raw == null) {
            return "";
        }
        return raw.trim().toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
    }
}
