/*
 * Registers the kantostarters command tree whenever the server fires command registration, and
 * runs each subcommand against the shared config, per-world block bindings and player tags.
 * Session and choice ids from arguments pass through KantoStartersConfig.sanitizeId before they
 * are looked up, stored or used to build tag names. The set and unset subcommands bind or unbind
 * the block the player is looking at in the source's world. Reset subcommands strip progress tags
 * and call ChoiceSessionRuntime.clear. Config changes are saved before the default-pick flag is
 * pushed to every online player. Executors return 0 after sending an error; on success list
 * returns its count and the others return 1.
 */
package net.briretra.kantostarters.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.HashSet;
import java.util.Set;

import net.briretra.kantostarters.choice.ChoiceInteractionHandler;
import net.briretra.kantostarters.choice.ChoiceSessionRuntime;
import net.briretra.kantostarters.config.KantoStartersConfig;
import net.briretra.kantostarters.data.ChoiceBindingState;
import net.briretra.kantostarters.dialog.ChoiceDialogRegistry;
import net.briretra.kantostarters.network.KSPackets;
import net.briretra.kantostarters.starter.CobblemonPlayerCheck;
import net.briretra.kantostarters.starter.StarterService;
import net.briretra.kantostarters.util.KSPermissions;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public final class KSCommands {
    /**
     * The config is read on every suggestion request, so ids added by a reload appear without
     * re-registering. Null or blank ids are skipped, and the HashSet drops duplicates but keeps no
     * order.
     */
    private static final SuggestionProvider<class_2168> SESSION_SUGGESTIONS =
            (context, builder) -> {
                KantoStartersConfig.RootConfig root = KantoStartersConfig.get();
                if (root.sessions() == null || root.sessions().isEmpty()) {
                    return builder.buildFuture();
                }
                Set<String> sessions = new HashSet<>();
                for (KantoStartersConfig.ChoiceSession s : root.sessions()) {
                    if (s == null || s.sessionId == null || s.sessionId.isBlank()) continue;
                    sessions.add(s.sessionId);
                }
                return class_2172.method_9265(sessions, builder);
            };

    private KSCommands() {
    }

    /**
     * The callback calls register(dispatcher) each time the server builds its command tree, so the
     * tree is rebuilt on every registration pass.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    /**
     * Each subcommand adds its own permission node on top of the root check, so access to the root
     * grants none of them. Under reset, the literal all takes precedence in Brigadier when the
     * input is exactly all. Forms without a player argument target the source's player, which is
     * null for a non-player source. The set, open and reset id arguments use
     * StringArgumentType.word(), so each id is a single unquoted token.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("kantostarters")
                .requires(KSPermissions::canUseRootCommand)

                .then(class_2170.method_9247("reload")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_RELOAD))

                        .executes(ctx -> {
                            // Both stores are reloaded before the flag is resent, so each online
                            // client receives the value just read from the file.
                            KantoStartersConfig.load();
                            ChoiceDialogRegistry.load();
                            for (class_3222 player : ctx.getSource().method_9211().method_3760().method_14571()) {
                                KSPackets.syncDefaultPickStarters(player);
                            }
                            ctx.getSource().method_9226(() -> class_2561.method_43470("KantoStarters config reloaded."), true);
                            return 1;
                        }))

                .then(class_2170.method_9247("debug")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_DEBUG))

                        .executes(ctx -> {
                            KantoStartersConfig.RootConfig c = KantoStartersConfig.get();
                            // A null session list is reported as 0 rather than failing.
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "Enabled=" + c.enabled()
                                            + " | sessions=" + (c.sessions() == null ? 0 : c.sessions().size())
                            ), false);
                            return 1;
                        }))

                .then(class_2170.method_9247("list")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_LIST))
                        .executes(ctx -> listSessions(ctx.getSource())))

                .then(class_2170.method_9247("set")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_BINDING))

                        .then(class_2170.method_9244("sessionId", StringArgumentType.word())
                                .suggests(SESSION_SUGGESTIONS)
                                .then(class_2170.method_9244("choiceId", StringArgumentType.word())
                                        .executes(ctx -> setBinding(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "sessionId"),
                                                StringArgumentType.getString(ctx, "choiceId")
                                        )))))

                .then(class_2170.method_9247("unset")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_BINDING))
                        .executes(ctx -> unsetBinding(ctx.getSource())))

                .then(class_2170.method_9247("open")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_OPEN))

                        .then(class_2170.method_9244("sessionId", StringArgumentType.word())
                                .suggests(SESSION_SUGGESTIONS)
                                .then(class_2170.method_9244("choiceId", StringArgumentType.word())
                                        .executes(ctx -> openChoice(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "sessionId"),
                                                StringArgumentType.getString(ctx, "choiceId")
                                        )))))

                .then(class_2170.method_9247("BlockIfAlreadyHasCobblemon")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_CONFIG))
                        .then(class_2170.method_9244("sessionId", StringArgumentType.word())
                                .suggests(SESSION_SUGGESTIONS)
                                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                        .executes(ctx -> setBlockIfAlreadyHasCobblemon(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "sessionId"),
                                                BoolArgumentType.getBool(ctx, "value")
                                        )))))

                .then(class_2170.method_9247("DefaultPickStarters")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_CONFIG))
                        .then(class_2170.method_9247("on")
                                .executes(ctx -> setDefaultPickStarters(ctx.getSource(), true)))
                        .then(class_2170.method_9247("off")
                                .executes(ctx -> setDefaultPickStarters(ctx.getSource(), false))))

                .then(class_2170.method_9247("reset")
                        .requires(src -> KSPermissions.has(src, KSPermissions.COMMAND_RESET))
                        
                        .then(class_2170.method_9247("all")
                                .executes(ctx -> resetAll(
                                        ctx.getSource(), 
                                        ctx.getSource().method_44023()))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ctx -> resetAll(
                                                ctx.getSource(), 
                                                class_2186.method_9315(ctx, "player")))))
                        
                        .then(class_2170.method_9244("sessionId", StringArgumentType.word())
                                .suggests(SESSION_SUGGESTIONS)
                                .executes(ctx -> resetSession(
                                        ctx.getSource(), 
                                        ctx.getSource().method_44023(), 
                                        StringArgumentType.getString(ctx, "sessionId")))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ctx -> resetSession(
                                                ctx.getSource(), 
                                                class_2186.method_9315(ctx, "player"), 
                                                StringArgumentType.getString(ctx, "sessionId"))))))
        );
    }

    /**
     * The header counts raw entries while the return value counts only non-null ones, e.g.
     * sessions [a, null, b] prints a header of 3, prints two lines and returns 2. An empty or null
     * list sends an error and returns 0.
     */
    private static int listSessions(class_2168 source) {
        KantoStartersConfig.RootConfig root = KantoStartersConfig.get();
        if (root.sessions() == null || root.sessions().isEmpty()) {
            source.method_9213(class_2561.method_43470("No sessions found in config."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("KantoStarters sessions (" + root.sessions().size() + "):"), false);
        int listed = 0;
        for (KantoStartersConfig.ChoiceSession s : root.sessions()) {
            if (s == null) continue;
            // Blank or missing ids are printed as "<blank>" so the entry still shows up.
            String sessionId = (s.sessionId == null || s.sessionId.isBlank()) ? "<blank>" : s.sessionId;
            int choiceCount = s.choices == null ? 0 : s.choices.size();
            StringBuilder line = new StringBuilder();
            line.append("- ").append(sessionId)
                    .append(" | enabled=").append(s.enabled)
                    .append(" | oneTime=").append(s.oneTimeChoice)
                    .append(" | blockIfAlreadyHasCobblemon=").append(s.blockIfAlreadyHasCobblemon)
                    .append(" | choices=").append(choiceCount);
            if (choiceCount > 0) {
                line.append(" [");
                int shown = 0;
                for (int i = 0; i < s.choices.size(); i++) {
                    KantoStartersConfig.ChoiceOption c = s.choices.get(i);
                    if (c == null) continue;
                    // The separator is added before every non-null choice except the first one
                    // shown, so skipped null entries never produce a double comma.
                    if (shown++ > 0) line.append(", ");
                    String choiceId = (c.choiceId == null || c.choiceId.isBlank()) ? "<blank>" : c.choiceId;
                    line.append(choiceId);
                }
                line.append("]");
            }
            // The text is copied into a local variable because the message lambda can only capture
            // an effectively final value.
            String out = line.toString();
            source.method_9226(() -> class_2561.method_43470(out), false);
            listed++;
        }
        return listed;
    }

    /**
     * Only the session id is checked against the config, and the choice id is stored as given
     * after sanitizing. The binding is keyed by the targeted block position in the command
     * source's world.
     */
    private static int setBinding(class_2168 source, String rawSessionId, String rawChoiceId) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Player only."));
            return 0;
        }
        class_2338 pos = getLookedBlock(player);
        if (pos == null) {
            source.method_9213(class_2561.method_43470("Look at a block first."));
            return 0;
        }
        // The sanitized forms are used both for the config lookup and for storage, so later reads
        // see the same spelling.
        String sessionId = KantoStartersConfig.sanitizeId(rawSessionId);
        String choiceId = KantoStartersConfig.sanitizeId(rawChoiceId);
        if (KantoStartersConfig.findSession(sessionId) == null) {
            source.method_9213(class_2561.method_43470("Session '" + sessionId + "' not found in config."));
            return 0;
        }
        class_3218 world = source.method_9225();
        ChoiceBindingState.get(world).set(pos, sessionId, choiceId);
        source.method_9226(() -> class_2561.method_43470("Bound " + pos.method_23854() + " -> " + sessionId + "/" + choiceId), true);
        return 1;
    }

    /**
     * The removal is reported as done whether or not a binding existed at that block.
     */
    private static int unsetBinding(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Player only."));
            return 0;
        }
        class_2338 pos = getLookedBlock(player);
        if (pos == null) {
            source.method_9213(class_2561.method_43470("Look at a block first."));
            return 0;
        }
        ChoiceBindingState.get(source.method_9225()).remove(pos);
        source.method_9226(() -> class_2561.method_43470("Removed KantoStarters binding at " + pos.method_23854()), true);
        return 1;
    }

    /**
     * This path opens a choice at the player's own block position instead of a bound block, with
     * no config check here, and it returns 1 whatever the handler does.
     */
    private static int openChoice(class_2168 source, String rawSessionId, String rawChoiceId) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Player only."));
            return 0;
        }
        String sessionId = KantoStartersConfig.sanitizeId(rawSessionId);
        String choiceId = KantoStartersConfig.sanitizeId(rawChoiceId);
        ChoiceInteractionHandler.openBoundChoice(player, source.method_9225(), player.method_24515(), sessionId, choiceId);
        return 1;
    }

    /**
     * Every KantoStarters progress marker is cleared across all sessions. The done and choice
     * prefixes match any session id, and the three fixed tags cover the had-Cobblemon, has-chosen
     * and needs-starter flags.
     */
    private static int resetAll(class_2168 source, class_3222 target) {
        if (target == null) {
            source.method_9213(class_2561.method_43471("kantostarters.command.error.player_only"));
            return 0;
        }

        // Matching tags are collected first and removed afterwards, so the player's tag collection
        // is not changed while it is being iterated.
        Set<String> toRemove = new HashSet<>();
        for (String tag : target.method_5752()) {
            if (tag.startsWith("ks_done_") || tag.startsWith("ks_choice_") || 
                tag.equals(CobblemonPlayerCheck.HAS_HAD_COBBLEMON_TAG) || 
                tag.equals(StarterService.HAS_CHOSEN_STARTER_TAG) || 
                tag.equals(StarterService.NEEDS_STARTER_TAG)) {
                toRemove.add(tag);
            }
        }
        // The count reflects only removals that actually took effect.
        int removedCount = removeTags(target, toRemove);

        ChoiceSessionRuntime.clear(target.method_5667());
        
        // The message is a translation key filled with the player's profile name and the removed
        // count.
        source.method_9226(() -> class_2561.method_43469(
                "kantostarters.command.reset.all.success", target.method_7334().getName(), removedCount), true);
        return 1;
    }

    private static int resetSession(class_2168 source, class_3222 target, String rawSessionId) {
        if (target == null) {
            source.method_9213(class_2561.method_43471("kantostarters.command.error.player_only"));
            return 0;
        }
        // Example: session "kanto" removes the exact tag "ks_done_kanto" and any tag starting with
        // "ks_choice_kanto_". The trailing underscore keeps "ks_choice_kanto2_x" from matching.
        String sessionId = KantoStartersConfig.sanitizeId(rawSessionId);

        Set<String> toRemove = new HashSet<>();
        String donePrefix = "ks_done_" + sessionId;
        String choicePrefix = "ks_choice_" + sessionId + "_";
        for (String tag : target.method_5752()) {
            if (tag.equals(donePrefix) || tag.startsWith(choicePrefix)) {
                toRemove.add(tag);
            }
        }
        int removedCount = removeTags(target, toRemove);

        // Only the UUID is passed, so this is the same call a full reset makes even though just
        // one session's tags were removed.
        ChoiceSessionRuntime.clear(target.method_5667());
        
        source.method_9226(() -> class_2561.method_43469(
                "kantostarters.command.reset.session.success", sessionId, target.method_7334().getName(), removedCount), true);
        return 1;
    }

    /**
     * Counts the calls that return true, so tags already gone when removal runs are not counted.
     */
    private static int removeTags(class_3222 target, Set<String> tags) {
        int removedCount = 0;
        for (String tag : tags) {
            if (target.method_5738(tag)) removedCount++;
        }
        return removedCount;
    }

    /**
     * Changes one session's flag in the live config object, then writes the config and reports the
     * result.
     */
    private static int setBlockIfAlreadyHasCobblemon(class_2168 source, String rawSessionId, boolean value) {
        String sessionId = KantoStartersConfig.sanitizeId(rawSessionId);
        KantoStartersConfig.RootConfig root = KantoStartersConfig.get();
        if (root.sessions() == null) {
            source.method_9213(class_2561.method_43470("No sessions found in config."));
            return 0;
        }
        KantoStartersConfig.ChoiceSession target = null;
        for (KantoStartersConfig.ChoiceSession s : root.sessions()) {
            if (s == null) continue;
            // The match ignores case. A null sessionId in an entry never matches because
            // equalsIgnoreCase returns false for null.
            if (sessionId.equalsIgnoreCase(s.sessionId)) {
                target = s;
                break;
            }
        }
        if (target == null) {
            source.method_9213(class_2561.method_43470("Session '" + sessionId + "' not found in config."));
            return 0;
        }
        target.blockIfAlreadyHasCobblemon = value;
        try {
            // A save failure sends the exception message to the source and returns 0.
            KantoStartersConfig.save();
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to save config: " + e.getMessage()));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Session '" + sessionId + "' BlockIfAlreadyHasCobblemon = " + value), true);
        return 1;
    }

    /**
     * The new value is sent to clients only after the save succeeds, so a failed write sends
     * nothing to players.
     */
    private static int setDefaultPickStarters(class_2168 source, boolean value) {
        KantoStartersConfig.setDefaultPickStarters(value);
        try {
            KantoStartersConfig.save();
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to save config: " + e.getMessage()));
            return 0;
        }
        // Every online player gets the value, so open clients update without reconnecting.
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            KSPackets.syncDefaultPickStarters(player);
        }
        source.method_9226(() -> class_2561.method_43470("DefaultPickStarters = " + value), true);
        return 1;
    }

    /**
     * Ray casts from the player with a reach of 8.0 and returns the hit block position, or null
     * when nothing suitable is hit.
     */
    private static class_2338 getLookedBlock(class_3222 player) {
        class_239 hit = player.method_5745(8.0, 0.0F, false);
        if (!(hit instanceof class_3965 blockHit)) return null;
        // A result of the block-hit class can still report a type other than field_1332, so the
        // type is checked as well as the class.
        if (hit.method_17783() != class_239.class_240.field_1332) return null;
        return blockHit.method_17777();
    }
}
