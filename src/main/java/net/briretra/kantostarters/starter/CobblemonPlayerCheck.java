/*
 * Decides whether a player has any non-null entries in the party or PC store that Cobblemon's
 * storage object returns for them. The result is remembered as HAS_HAD_COBBLEMON_TAG, which is
 * added through method_5780 and read back from the collection returned by method_5752, so a tagged
 * player skips the storage scan. Storage methods are found by reflection, matching either a
 * one-argument or a two-argument signature. Each store is then counted through a chain of
 * reflective fallbacks that stop at the first one that works. Any failure during the scan leaves
 * the tag as the only answer.
 */
package net.briretra.kantostarters.starter;

import com.cobblemon.mod.common.Cobblemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

import net.briretra.kantostarters.KantoStarters;
import net.minecraft.class_3222;

public final class CobblemonPlayerCheck {
    public static final String HAS_HAD_COBBLEMON_TAG = "kantostarters.has_had_cobblemon";

    private CobblemonPlayerCheck() {
    }

    public static boolean playerAlreadyHasCobblemon(class_3222 player) {
        if (player.method_5752().contains(HAS_HAD_COBBLEMON_TAG)) {
            return true;
        }

        try {
            // The registry access comes from method_5682's method_30611 when method_5682 is
            // non-null, and otherwise from the player's own method_56673; it is needed only for
            // two-argument storage methods.
            Object registryAccess = player.method_5682() != null ? player.method_5682().method_30611() : player.method_56673();
            Object storage = Cobblemon.INSTANCE.getStorage();

            // If no getParty signature matches, invokeStorageMethod throws NoSuchMethodException,
            // which lands in the catch below and skips the PC check entirely.
            Object party = invokeStorageMethod(storage, "getParty", player, registryAccess);
            if (countPartyStore(party) > 0) {
                markPlayerAsHavingHadCobblemon(player);
                return true;
            }

            // The PC is only consulted when the party count is zero.
            Object pc = invokeStorageMethod(storage, "getPC", player, registryAccess);
            if (countPcStore(pc) > 0) {
                markPlayerAsHavingHadCobblemon(player);
                return true;
            }

            return false;
        } catch (Throwable throwable) {
            // Throwable is caught so that linkage errors from the storage classes are handled as
            // well as reflection errors; the answer then rests on the tag alone.
            KantoStarters.LOGGER.warn("Failed to inspect Cobblemon storage for {}.", player.method_7334().getName(), throwable);
            return player.method_5752().contains(HAS_HAD_COBBLEMON_TAG);
        }
    }

    /**
     * The storage scan runs only for its side effect of adding the tag, and its return value is
     * discarded.
     */
    public static void updatePlayerCobblemonHistory(class_3222 player) {
        if (player.method_5752().contains(HAS_HAD_COBBLEMON_TAG)) {
            return;
        }

        playerAlreadyHasCobblemon(player);
    }

    public static void markPlayerAsHavingHadCobblemon(class_3222 player) {
        player.method_5780(HAS_HAD_COBBLEMON_TAG);
    }

    /**
     * Candidates are tried in getMethods order and the first match is invoked. For each candidate
     * the player is tried before the method_5667 value. For example, getParty(A, B), where A
     * accepts the player's class and B accepts registryAccess's class, is invoked as (player,
     * registryAccess). Methods with other parameter counts are ignored.
     */
    private static Object invokeStorageMethod(Object storage, String methodName, class_3222 player, Object registryAccess) throws Exception {
        for (Method method : storage.getClass().getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }

            int params = method.getParameterCount();
            if (params == 1) {
                Class<?> firstParamType = method.getParameterTypes()[0];
                if (firstParamType.isInstance(player) || firstParamType.isAssignableFrom(player.getClass())) {
                    return method.invoke(storage, player);
                }
                if (firstParamType.isInstance(player.method_5667()) || firstParamType.isAssignableFrom(player.method_5667().getClass())) {
                    return method.invoke(storage, player.method_5667());
                }
            } else if (params == 2) {
                Class<?> firstParamType = method.getParameterTypes()[0];
                Class<?> secondParamType = method.getParameterTypes()[1];
                boolean firstMatchesPlayer = firstParamType.isInstance(player) || firstParamType.isAssignableFrom(player.getClass());
                boolean firstMatchesUuid = firstParamType.isInstance(player.method_5667()) || firstParamType.isAssignableFrom(player.method_5667().getClass());
                boolean secondMatchesRegistry = secondParamType.isInstance(registryAccess) || secondParamType.isAssignableFrom(registryAccess.getClass());

                if (firstMatchesPlayer && secondMatchesRegistry) {
                    return method.invoke(storage, player, registryAccess);
                }
                if (firstMatchesUuid && secondMatchesRegistry) {
                    return method.invoke(storage, player.method_5667(), registryAccess);
                }
            }
        }

        throw new NoSuchMethodException(methodName);
    }

    /**
     * Counts occupied slots using size() and get(int); for example, size 6 with only slots 0 and 2
     * filled gives 2. A missing method, a failing call or a non-Number size falls back to counting
     * through iteration.
     */
    private static int countPartyStore(Object party) {
        if (party == null) {
            return 0;
        }

        try {
            Method size = party.getClass().getMethod("size");
            Method get = party.getClass().getMethod("get", int.class);
            Object result = size.invoke(party);
            if (result instanceof Number number) {
                int count = 0;
                for (int i = 0; i < number.intValue(); i++) {
                    if (get.invoke(party, i) != null) {
                        count++;
                    }
                }
                return count;
            }
        } catch (Exception ignored) {
            // Fall through to iterator counting.
        }

        return countIterable(party);
    }

    /**
     * Tries the public no-argument methods getPokemonCount, count and size, and the first one that
     * returns a Number wins. Next it tries a public boxes field, then getBoxes(), and finally
     * iteration over the PC itself.
     */
    private static int countPcStore(Object pc) {
        if (pc == null) {
            return 0;
        }

        for (String methodName : new String[]{"getPokemonCount", "count", "size"}) {
            try {
                Method method = pc.getClass().getMethod(methodName);
                Object result = method.invoke(pc);
                if (result instanceof Number number) {
                    return number.intValue();
                }
            } catch (Exception ignored) {
                // Try the next method.
            }
        }

        try {
            // A boxes value that is not Iterable yields 0 here without trying getBoxes or
            // iteration.
            Field boxesField = pc.getClass().getField("boxes");
            Object boxes = boxesField.get(pc);
            return countPcBoxes(boxes);
        } catch (Exception ignored) {
            // Fall through to method-based check.
        }

        try {
            Method boxesMethod = pc.getClass().getMethod("getBoxes");
            Object boxes = boxesMethod.invoke(pc);
            return countPcBoxes(boxes);
        } catch (Exception ignored) {
            // Fall through.
        }

        return countIterable(pc);
    }

    /**
     * Returns as soon as any box holds a non-null entry, so the total only covers boxes up to that
     * one. For boxes [empty, 3 entries, 5 entries] the result is 3, which is enough for the
     * caller's greater-than-zero test.
     */
    private static int countPcBoxes(Object boxes) {
        if (boxes == null) {
            return 0;
        }

        int total = 0;
        if (boxes instanceof Iterable<?> iterable) {
            for (Object box : iterable) {
                total += countIterable(box);
                if (total > 0) {
                    return total;
                }
            }
        }

        return total;
    }

    /**
     * Values that are not Iterable count as 0, and null elements are skipped.
     */
    private static int countIterable(Object value) {
        if (value instanceof Iterable<?> iterable) {
            int count = 0;
            Iterator<?> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() != null) {
                    count++;
                }
            }
            return count;
        }

        return 0;
    }
}
