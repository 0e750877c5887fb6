/*
 * Loads per-locale dialog text from JSON files in the kantostarters config folder, then looks up
 * the lines for a dialog id with locale fallback and token replacement. load() must run before any
 * lookup. It clears DIALOGS, writes missing default files for en_us and pt_br, and reads every
 * choice_dialog_arrays_<locale>.json into DIALOGS under its normalized locale. resolve tries the
 * candidates from buildLocaleFallbacks and returns the first non-empty list, otherwise the
 * caller's fallback. applyReplacements then substitutes tokens in each line. DIALOGS is static and
 * shared by all callers.
 */
package net.briretra.kantostarters.dialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.briretra.kantostarters.KantoStarters;
import net.fabricmc.loader.api.FabricLoader;

public final class ChoiceDialogRegistry {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A LinkedHashMap keeps the dialog ids in file order, both when reading files and when writing
     * the defaults.
     */
    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, List<String>>>() {}.getType();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("kantostarters");
    private static final String FILE_PREFIX = "choice_dialog_arrays_";
    private static final String FILE_SUFFIX = ".json";
    private static final List<String> DEFAULT_LOCALES = List.of("en_us", "pt_br");

    /**
     * Normalized locale, then dialog id, maps to the dialog lines.
     */
    private static final Map<String, Map<String, List<String>>> DIALOGS = new LinkedHashMap<>();

    private ChoiceDialogRegistry() {}

    /**
     * Clearing first makes a reload replace earlier data. An exception from directory creation or
     * default writing is logged and skips the file reading, which leaves DIALOGS empty.
     */
    public static void load() {
        DIALOGS.clear();
        try {
            Files.createDirectories(CONFIG_DIR);
            ensureDefaultFilesExist();
            loadAllLocaleFiles();
        } catch (Exception exception) {
            KantoStarters.LOGGER.error("Failed to load choice dialog arrays.", exception);
        }
    }

    private static void ensureDefaultFilesExist() throws Exception {
        for (String locale : DEFAULT_LOCALES) {
            Path file = CONFIG_DIR.resolve(FILE_PREFIX + locale + FILE_SUFFIX);
            // Defaults are written only when the file is absent, so edited files survive a
            // restart.
            if (Files.notExists(file)) {
                writeDefaultFile(file, locale);
            }
        }
    }

    private static void loadAllLocaleFiles() throws Exception {
        Set<String> localesFound = new LinkedHashSet<>();

        try (Stream<Path> stream = Files.list(CONFIG_DIR)) {
            stream
                    .filter(Files::isRegularFile)
                    .filter(path -> {
                        String name = path.getFileName().toString();
                        return name.startsWith(FILE_PREFIX) && name.endsWith(FILE_SUFFIX);
                    })
                    .sorted((a, b) -> a.getFileName().toString().compareToIgnoreCase(b.getFileName().toString()))
                    .forEach(path -> {
                        String name = path.getFileName().toString();
                        // Strips prefix and suffix. For example, choice_dialog_arrays_pt_br.json
                        // gives pt_br, and choice_dialog_arrays_.json gives an empty string, which
                        // normalizes to en_us.
                        String rawLocale = name.substring(
                                FILE_PREFIX.length(),
                                name.length() - FILE_SUFFIX.length()
                        );
                        String locale = PlayerLanguageStorage.normalizeLocale(rawLocale);
                        localesFound.add(locale);

                        try (Reader reader = Files.newBufferedReader(path)) {
                            Map<String, List<String>> loaded = GSON.fromJson(reader, MAP_TYPE);
                            // Gson returns null for an empty file, which becomes an empty map. The
                            // copy keeps every locale mutable and in insertion order.
                            DIALOGS.put(locale, loaded != null ? new LinkedHashMap<>(loaded) : new LinkedHashMap<>());
                        } catch (Exception exception) {
                            KantoStarters.LOGGER.error(
                                    "Failed to load choice dialog array file '{}'",
                                    path.getFileName(),
                                    exception
                            );
                            // An unreadable or malformed file leaves an empty map for its locale,
                            // so resolve falls through to the next candidate.
                            DIALOGS.put(locale, new LinkedHashMap<>());
                        }
                    });
        }

        for (String locale : DEFAULT_LOCALES) {
            // The default locales are always present as keys, even if their files were deleted
            // after creation.
            DIALOGS.putIfAbsent(locale, new LinkedHashMap<>());
        }

        if (!localesFound.isEmpty()) {
            KantoStarters.LOGGER.info("Loaded choice dialog locales: {}", localesFound);
        }
    }

    private static void writeDefaultFile(Path file, String locale) throws Exception {
        Map<String, List<String>> defaults = createDefaultLocale(locale);

        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(defaults, MAP_TYPE, writer);
        }
    }

    /**
     * pt_br gets Portuguese lines and every other locale gets the English set. The [player] token
     * is plain text that applyReplacements replaces only if the caller's map has that exact key.
     */
    private static Map<String, List<String>> createDefaultLocale(String locale) {
        Map<String, List<String>> defaults = new LinkedHashMap<>();

        if ("pt_br".equals(locale)) {
            defaults.put("start_bulbasaur_dialog", List.of(
                    "Entendo! BULBASAUR é sua escolha.",
                    "É muito fácil de criar.",
                    "Então, [player], você quer ficar com",
                    "o COBBLEMON DE GRAMA BULBASAUR?"
            ));
            defaults.put("start_squirtle_dialog", List.of(
                    "Hm! SQUIRTLE é sua escolha.",
                    "É um ótimo para criar.",
                    "Então, [player], você decidiu ficar com",
                    "o COBBLEMON DE ÁGUA SQUIRTLE?"
            ));
            defaults.put("start_charmander_dialog", List.of(
                    "Ah! CHARMANDER é sua escolha.",
                    "Você deve criá-lo com paciência.",
                    "Então, [player], você vai escolher o",
                    "COBBLEMON DE FOGO CHARMANDER?"
            ));
            defaults.put("dojo_hitmonlee_dialog", List.of(
                    "Você quer o chutador implacável",
                    "HITMONLEE?"
            ));
            defaults.put("dojo_hitmonchan_dialog", List.of(
                    "Você quer o lutador de",
                    "socos de pistão HITMONCHAN?"
            ));
            defaults.put("celadoneevee_eevee_dialog", List.of(
                    "Este COBBLEMON é muito especial.",
                    "Você quer ficar com EEVEE?"
            ));
            defaults.put("mtmoon_helix_fossil_dialog", List.of(
                    "Você quer o FÓSSIL HELIX?"
            ));
            defaults.put("mtmoon_dome_fossil_dialog", List.of(
                    "Você quer o FÓSSIL DOME?"
            ));
            return defaults;
        }

        defaults.put("start_bulbasaur_dialog", List.of(
                "I see! BULBASAUR is your choice.",
                "It's very easy to raise.",
                "So, [player], you want to go with",
                "the GRASS COBBLEMON BULBASAUR?"
        ));
        defaults.put("start_squirtle_dialog", List.of(
                "Hm! SQUIRTLE is your choice.",
                "It's one worth raising.",
                "So, [player], you've decided on the",
                "WATER COBBLEMON SQUIRTLE?"
        ));
        defaults.put("start_charmander_dialog", List.of(
                "Ah! CHARMANDER is your choice.",
                "You should raise it patiently.",
                "So, [player], you're claiming the",
                "FIRE COBBLEMON CHARMANDER?"
        ));
        defaults.put("dojo_hitmonlee_dialog", List.of(
                "You want the hard-kicking",
                "HITMONLEE?"
        ));
        defaults.put("dojo_hitmonchan_dialog", List.of(
                "You want the piston-punching",
                "HITMONCHAN?"
        ));
        defaults.put("celadoneevee_eevee_dialog", List.of(
                "This COBBLEMON is very special.",
                "Do you want to keep EEVEE?"
        ));
        defaults.put("mtmoon_helix_fossil_dialog", List.of(
                "Do you want the HELIX FOSSIL?"
        ));
        defaults.put("mtmoon_dome_fossil_dialog", List.of(
                "Do you want the DOME FOSSIL?"
        ));
        return defaults;
    }

    public static List<String> resolve(
            String locale,
            String dialogId,
            List<String> fallback,
            Map<String, String> replacements
    ) {
        // A null or blank id skips the lookup, but the fallback still gets its tokens replaced.
        if (dialogId == null || dialogId.isBlank()) {
            return applyReplacements(fallback, replacements);
        }

        for (String candidate : buildLocaleFallbacks(locale)) {
            Map<String, List<String>> localeDialogs = DIALOGS.get(candidate);
            if (localeDialogs == null) {
                continue;
            }

            List<String> lines = localeDialogs.get(dialogId);
            // An empty list counts as missing, so an id mapped to [] in one locale still falls
            // through to the next candidate.
            if (lines != null && !lines.isEmpty()) {
                return applyReplacements(lines, replacements);
            }
        }

        return applyReplacements(fallback, replacements);
    }

    /**
     * Resolves the id once per loaded locale and once per default locale. The set removes
     * duplicates, so en_us and pt_br appear only once, in load order.
     */
    public static Map<String, List<String>> resolveAllLocales(
            String dialogId,
            List<String> fallback,
            Map<String, String> replacements
    ) {
        Map<String, List<String>> out = new LinkedHashMap<>();

        Set<String> locales = new LinkedHashSet<>(DIALOGS.keySet());
        locales.addAll(DEFAULT_LOCALES);

        for (String locale : locales) {
            out.put(locale, resolve(locale, dialogId, fallback, replacements));
        }

        return out;
    }

    /**
     * Candidate order is the normalized locale, then other loaded locales with the same language
     * prefix in DIALOGS order, then en_us if not already listed. For en-GB the order is en_gb then
     * en_us. For pt-PT it is pt_br then en_us, because normalizeLocale turns every pt tag into
     * pt_br.
     */
    private static List<String> buildLocaleFallbacks(String locale) {
        String normalized = PlayerLanguageStorage.normalizeLocale(locale);
        List<String> fallbacks = new ArrayList<>();
        fallbacks.add(normalized);

        int underscore = normalized.indexOf('_');
        // normalizeLocale always returns a lang_region value, so the underscore is found after the
        // first character.
        if (underscore > 0) {
            String languageOnly = normalized.substring(0, underscore);
            for (String loadedLocale : DIALOGS.keySet()) {
                if (loadedLocale.equals(normalized)) {
                    continue;
                }

                if (loadedLocale.startsWith(languageOnly + "_")) {
                    fallbacks.add(loadedLocale);
                }
            }
        }

        if (!fallbacks.contains("en_us")) {
            fallbacks.add("en_us");
        }

        return fallbacks;
    }

    /**
     * A null list yields an empty list, null lines become empty strings, and a null replacement
     * value removes its token.
     */
    private static List<String> applyReplacements(List<String> lines, Map<String, String> replacements) {
        if (lines == null) {
            return List.of();
        }

        return lines.stream()
                .map(line -> {
                    String value = line == null ? "" : line;

                    if (replacements != null) {
                        for (Map.Entry<String, String> entry : replacements.entrySet()) {
                            // Replacements run in the map's iteration order with literal,
                            // all-occurrence replacement. A value that contains a later key is
                            // replaced again: with {A -> B, B -> C}, the line A ends as C when A
                            // comes first.
                            value = value.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                        }
                    }

                    return value;
                })
                .toList();
    }
}
