/*
 * Turns the first usable name among several candidates into a cry sound id, or returns an empty
 * string when none qualifies. Each candidate is trimmed and lowercased, and spaces and hyphens
 * become underscores. A namespace other than cobblemon rejects the candidate, and a full cry id or
 * a path-like value is reduced to the bare species part. The result may hold only a-z, 0-9,
 * underscore and dot.
 */
package net.briretra.kantostarters.choice;

import java.util.Locale;

/**
 * Resolves a Cobblemon cry sound id for UI playback.
 *
 * Input can be preview_species/choice_id/display_name. We normalize to
 * cobblemon:pokemon.<species>.cry with safe path fallback behavior.
 */
public final class ChoiceCryResolver {
    private static final String COBBLEMON_NAMESPACE = "cobblemon";
    private static final String CRY_PREFIX = "pokemon.";
    private static final String CRY_SUFFIX = ".cry";

    private ChoiceCryResolver() {}

    /**
     * Candidates are tried in order, and a null or unusable one is skipped rather than ending the
     * search. Example: (null, "Mr. Mime") gives "cobblemon:pokemon.mr._mime.cry".
     */
    public static String resolveCrySoundId(String... rawSpeciesIds) {
        if (rawSpeciesIds == null) return "";
        for (String rawSpeciesId : rawSpeciesIds) {
            String speciesPath = normalizeSpeciesPath(rawSpeciesId);
            if (speciesPath.isBlank()) continue;
            return COBBLEMON_NAMESPACE + ":" + CRY_PREFIX + speciesPath + CRY_SUFFIX;
        }
        return "";
    }

    private static String normalizeSpeciesPath(String rawSpeciesId) {
        if (rawSpeciesId == null) return "";
        String value = rawSpeciesId.trim().toLowerCase(Locale.ROOT)
                .replace(' ', '_')
                .replace('-', '_');
        if (value.isBlank()) return "";

        // Only the first colon splits namespace from path, so "cobblemon:a:b" keeps "a:b", which
        // then fails the character check.
        int namespaceSeparator = value.indexOf(':');
        if (namespaceSeparator >= 0) {
            String namespace = value.substring(0, namespaceSeparator);
            String path = value.substring(namespaceSeparator + 1);
            if (!COBBLEMON_NAMESPACE.equals(namespace)) return "";
            value = path;
        }

        // The length guard matters when the prefix and suffix overlap. For "pokemon.cry" (11
        // chars, and 8 + 4 = 12) nothing is stripped, where substring(8, 7) would throw.
        // "pokemon.bulbasaur.cry" becomes "bulbasaur".
        if (value.startsWith(CRY_PREFIX) && value.endsWith(CRY_SUFFIX) && value.length() > CRY_PREFIX.length() + CRY_SUFFIX.length()) {
            value = value.substring(CRY_PREFIX.length(), value.length() - CRY_SUFFIX.length());
        }
        if (value.startsWith("pokemon/")) {
            value = value.substring("pokemon/".length());
        }
        // Only the last path segment is kept, so "species/bulbasaur" becomes "bulbasaur". A
        // trailing slash leaves an empty string, which isSafeSpeciesPath rejects.
        if (value.contains("/")) {
            value = value.substring(value.lastIndexOf('/') + 1);
        }
        return isSafeSpeciesPath(value) ? value : "";
    }

    private static boolean isSafeSpeciesPath(String value) {
        if (value == null || value.isBlank()) return false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean valid = (c >= 'a' && c <= 'z')
                    || (c >= '0' && c <= '9')
                    || c == '_'
                    || c == '.';
            if (!valid) return false;
        }
        return true;
    }
}
