/*
 * Normalizes locale tags to en_xx or pt_br and remembers one normalized locale per player UUID in
 * a concurrent map. Players with no stored value read as en_us.
 */
package net.briretra.kantostarters.dialog;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerLanguageStorage {
    private static final Map<UUID, String> LANGS = new ConcurrentHashMap<>();

    private PlayerLanguageStorage() {}

    /**
     * Only English and Portuguese survive: fr_FR gives en_us, EN gives en_us, en-GB gives en_gb,
     * and any pt tag gives pt_br.
     */
    public static String normalizeLocale(String locale) {
        if (locale == null || locale.isEmpty()) return "en_us";
        String v = locale.toLowerCase(Locale.ROOT).replace('-', '_');
        // The length guards matter because a tag such as - splits into no parts, which leaves lang
        // as en and gives en_us.
        String[] parts = v.split("_");
        String lang = parts.length > 0 ? parts[0] : "en";
        String region = parts.length > 1 ? parts[1] : "";
        if (lang.equals("pt")) region = "br";
        else if (lang.equals("en")) region = region.isEmpty() ? "us" : region;
        else return "en_us";
        return lang + "_" + region;
    }

    public static void setLanguage(UUID playerId, String locale) {
        // Storing the normalized form means getLanguage callers never see raw tags.
        LANGS.put(playerId, normalizeLocale(locale));
    }

    public static String getLanguage(UUID playerId) {
        String v = LANGS.get(playerId);
        return v == null ? "en_us" : v;
    }
}
