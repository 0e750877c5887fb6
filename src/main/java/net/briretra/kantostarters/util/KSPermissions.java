/*
 * Answers permission questions for the mod's command nodes. If the fabric-permissions-api
 * Permissions class can be loaded, its check(subject, String, int) method is called reflectively.
 * When that class is absent, the method is not found, the call fails or the result is not a
 * Boolean, the answer comes from source.method_9259(ADMIN_LEVEL). A specific permission is granted
 * when either that node or ADMIN passes.
 */
package net.briretra.kantostarters.util;

import java.lang.reflect.Method;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class KSPermissions {
    public static final String ADMIN = "kantostarters.admin";
    public static final String COMMAND_RELOAD = "kantostarters.command.reload";
    public static final String COMMAND_DEBUG = "kantostarters.command.debug";
    public static final String COMMAND_LIST = "kantostarters.command.list";
    public static final String COMMAND_BINDING = "kantostarters.command.binding";
    public static final String COMMAND_OPEN = "kantostarters.command.open";
    public static final String COMMAND_CONFIG = "kantostarters.command.config";
    public static final String COMMAND_RESET = "kantostarters.command.reset";

    private static final int ADMIN_LEVEL = 2;
    /**
     * Resolved once during class initialization and null when the class cannot be loaded, in which
     * case every check returns the level-based fallback.
     */
    private static final Class<?> FABRIC_PERMISSIONS_CLASS = findFabricPermissionsClass();

    private KSPermissions() {
    }

    public static boolean hasAdmin(class_2168 source) {
        return has(source, ADMIN);
    }

    public static boolean hasAdmin(class_3222 player) {
        return player != null && hasAdmin(player.method_5671());
    }

    public static boolean has(class_2168 source, String permission) {
        if (source == null) {
            return false;
        }

        // The same fallback feeds both checks, so without the permissions API a source passes
        // either every node or none of them.
        boolean fallback = source.method_9259(ADMIN_LEVEL);
        if (check(source, permission, ADMIN_LEVEL, fallback)) {
            return true;
        }

        // The ADMIN test is skipped when ADMIN was the node just checked, so it is not evaluated
        // twice.
        return !ADMIN.equals(permission) && check(source, ADMIN, ADMIN_LEVEL, fallback);
    }

    public static boolean has(class_3222 player, String permission) {
        return player != null && has(player.method_5671(), permission);
    }

    public static boolean canUseRootCommand(class_2168 source) {
        // Short-circuits on the first node that passes, starting with ADMIN.
        return hasAdmin(source)
                || has(source, COMMAND_RELOAD)
                || has(source, COMMAND_DEBUG)
                || has(source, COMMAND_LIST)
                || has(source, COMMAND_BINDING)
                || has(source, COMMAND_OPEN)
                || has(source, COMMAND_CONFIG)
                || has(source, COMMAND_RESET);
    }

    private static boolean check(Object subject, String permission, int defaultRequiredLevel, boolean fallback) {
        if (FABRIC_PERMISSIONS_CLASS == null) {
            return fallback;
        }

        try {
            // The method lookup is repeated on every call with the concrete class of the subject.
            Method method = findCheckMethod(subject.getClass());
            if (method == null) {
                return fallback;
            }

            // The null receiver means a static method is invoked, and defaultRequiredLevel is
            // boxed as an Integer for the call.
            Object result = method.invoke(null, subject, permission, defaultRequiredLevel);
            return result instanceof Boolean value ? value : fallback;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return fallback;
        }
    }

    /**
     * Returns the first public method named check whose parameters are (a type assignable from the
     * subject's class, String, int or Integer), or null when there is none.
     */
    private static Method findCheckMethod(Class<?> subjectClass) {
        for (Method method : FABRIC_PERMISSIONS_CLASS.getMethods()) {
            if (!method.getName().equals("check")) {
                continue;
            }

            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 3
                    && parameters[0].isAssignableFrom(subjectClass)
                    && parameters[1].equals(String.class)
                    && (parameters[2].equals(int.class) || parameters[2].equals(Integer.class))) {
                return method;
            }
        }

        return null;
    }

    private static Class<?> findFabricPermissionsClass() {
        try {
            return Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
        } catch (ClassNotFoundException | LinkageError ignored) {
            return null;
        }
    }
}
