// Stand-in for Minecraft's Text (intermediary class_2561): literal and translatable text; translatables resolve
// through the mods' assets/<namespace>/lang/en_us.json on the classpath, arguments filled into %s.
package net.minecraft;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface class_2561 {
    /** Loaded lang files, by namespace (the translation key's first segment). */
    Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();

    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }

    static class_2561 method_43471(String key) {
        return method_43469(key);
    }

    static class_2561 method_43469(String key, Object... args) {
        return () -> {
            // Only the lang file of the key's first segment is searched here; the game merges
            // every namespace's file, so a key resolves wherever it is defined.
            String pattern = lang(key.split("\\.", 2)[0]).getOrDefault(key, key);
            Object[] strings = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : String.valueOf(arg)).toArray();
            try {
                return String.format(pattern, strings);
            } catch (RuntimeException badFormat) {
                return pattern;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> lang(String namespace) {
        return LANG.computeIfAbsent(namespace, ns -> {
            try (InputStream in = class_2561.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), HashMap.class);
            } catch (Exception unreadable) {
                return Map.of();
            }
        });
    }
}
