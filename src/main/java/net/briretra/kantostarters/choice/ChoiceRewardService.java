/*
 * Applies a picked choice for a player. It reloads the config, finds the session and the option,
 * and refuses when a one-time session is already done. It then runs the option's commands through
 * the server dispatcher, gives the item rewards, and adds the done and choice tags built by
 * ChoiceInteractionHandler. Cobblemon history is updated after tagging, and a translated
 * confirmation names the choice.
 */
package net.briretra.kantostarters.choice;

import java.util.Locale;

import net.briretra.kantostarters.KantoStarters;
import net.briretra.kantostarters.config.KantoStartersConfig;
import net.briretra.kantostarters.starter.CobblemonPlayerCheck;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Applies one-time selected choice rewards and completion markers.
 *
 * Responsibility: execute configured commands, grant item rewards, then mark
 * player completion tags for one-time session enforcement.
 */
public final class ChoiceRewardService {
    private ChoiceRewardService() {}

    /**
     * Returns true only when the choice exists, is not already completed, and every command
     * succeeds. Items are granted only after every command succeeds. On a command failure no item
     * is granted and no tag is added.
     */
    public static boolean applyChoice(class_3222 player, String sessionId, String choiceId) {
        KantoStartersConfig.load();

        KantoStartersConfig.ChoiceSession session = KantoStartersConfig.findSession(sessionId);
        if (session == null || session.choices == null) return false;

        KantoStartersConfig.ChoiceOption selected = null;
        for (KantoStartersConfig.ChoiceOption option : session.choices) {
            if (option == null) continue;
            // equalsIgnoreCase is called on the argument, so a null option id just fails to match,
            // but choiceId itself must not be null.
            if (choiceId.equalsIgnoreCase(option.choiceId)) {
                selected = option;
                break;
            }
        }

        if (selected == null) return false;

        if (session.oneTimeChoice && player.method_5752().contains(ChoiceInteractionHandler.doneTag(session.sessionId))) {
            return false;
        }

        // Commands run before items and tags, so a failure leaves nothing granted or tagged and
        // the choice can be tried again. Commands that had already succeeded are not undone.
        if (!executeChoiceCommands(player, session, selected)) {
            player.method_7353(class_2561.method_43471("kantostarters.choice.reward_failed"), false);
            return false;
        }
        applyItemRewards(player, selected);

        // The done tag is added even when oneTimeChoice is false, but it is checked only for
        // one-time sessions, here and in ChoiceInteractionHandler.
        player.method_5780(ChoiceInteractionHandler.doneTag(session.sessionId));
        player.method_5780(ChoiceInteractionHandler.choiceTag(session.sessionId, selected.choiceId));
        CobblemonPlayerCheck.updatePlayerCobblemonHistory(player);

        // A null or blank displayName falls back to the choice id in the confirmation.
        String displayName = selected.displayName != null && !selected.displayName.isBlank()
                ? selected.displayName
                : selected.choiceId;
        player.method_7353(class_2561.method_43469("kantostarters.choice.selected", displayName), false);
        return true;
    }

    private static void applyItemRewards(class_3222 player, KantoStartersConfig.ChoiceOption selected) {
        if (selected.itemRewards == null) return;

        for (KantoStartersConfig.ItemReward reward : selected.itemRewards) {
            // Entries are skipped without a message when the id is blank, when method_12829
            // returns null, or when the registry lookup returns null.
            if (reward == null || reward.itemId == null || reward.itemId.isBlank()) continue;

            class_2960 id = class_2960.method_12829(reward.itemId);
            if (id == null) continue;

            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == null) continue;

            // A count below 1 is raised to 1, so a count of 0 or -3 gives one item.
            class_1799 stack = new class_1799(item, Math.max(1, reward.count));
            boolean inserted = player.method_31548().method_7394(stack);
            // Whatever is not inserted, the whole stack or a remainder, is passed to method_7328.
            if (!inserted || !stack.method_7960()) {
                player.method_7328(stack, false);
            }
        }
    }

    private static boolean executeChoiceCommands(class_3222 player,
                                              KantoStartersConfig.ChoiceSession session,
                                              KantoStartersConfig.ChoiceOption selected) {
        if (selected.commands == null || selected.commands.isEmpty()) return true;

        MinecraftServer server = player.method_5682();
        if (server == null) return false;

        // The source is built once, from method_3739 and the player's method_51469 and
        // method_19538 and the player itself, and every command in the list shares it.
        class_2168 source = server.method_3739()
                .method_9217()
                .method_9230(4)
                .method_9206(4)
                .method_9227(player.method_51469())
                .method_9208(player.method_19538())
                .method_9232(player);

        boolean success = true;

        for (String command : selected.commands) {
            if (command == null || command.isBlank()) continue;

            // Order: placeholders are replaced, leading slashes are stripped, then the
            // pokegive/givepokemon rewrite runs. A command that ends up blank is skipped without
            // counting as a failure.
            String resolved = resolveCommandPlaceholders(command, player, session, selected);
            resolved = rewriteKnownRewardCommand(normalizeCommand(resolved), player);
            if (resolved.isBlank()) continue;

            try {
                // Only a thrown exception marks failure; the value returned by execute is not
                // checked.
                server.method_3734().method_9235().execute(resolved, source);
            } catch (Exception e) {
                success = false;
                // Keep executing the remaining commands; the failure is reported afterwards.
                KantoStarters.LOGGER.error(
                        "Failed executing choice command for player {}: {}",
                        player.method_7334().getName(),
                        resolved,
                        e
                );
            }
        }

        return success;
    }

    private static String resolveCommandPlaceholders(String command,
                                                     class_3222 player,
                                                     KantoStartersConfig.ChoiceSession session,
                                                     KantoStartersConfig.ChoiceOption selected) {
        // Every occurrence is replaced, so "pokegive %player% bulbasaur" for player PlayerOne
        // becomes "pokegive PlayerOne bulbasaur".
        return command
                .replace("%player%", player.method_7334().getName())
                .replace("%uuid%", player.method_5845())
                .replace("%choice%", selected.choiceId == null ? "" : selected.choiceId)
                .replace("%session%", session.sessionId == null ? "" : session.sessionId);
    }

    /**
     * Slashes are stripped repeatedly, with a trim after each, so " / /give x" becomes "give x".
     */
    private static String normalizeCommand(String command) {
        String normalized = command == null ? "" : command.trim();
        while (normalized.startsWith("/")) {
            normalized = normalized.substring(1).trim();
        }
        return normalized;
    }

    /**
     * The trailing space in the prefix check stops longer command names from matching. For the
     * current player PlayerOne, "pokegive PlayerOne bulbasaur level=5" becomes "givepokemonother
     * PlayerOne bulbasaur level=5". Other targets, or fewer than three words, leave the command
     * unchanged.
     */
    private static String rewriteKnownRewardCommand(String command, class_3222 player) {
        String lower = command.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("pokegive ") && !lower.startsWith("givepokemon ")) return command;

        String[] parts = command.split("\\s+", 3);
        if (parts.length < 3) return command;
        if (!targetsCurrentPlayer(parts[1], player)) return command;

        // Same-player give commands are routed through givepokemonother.
        return "givepokemonother " + parts[1] + " " + parts[2];
    }

    private static boolean targetsCurrentPlayer(String target, class_3222 player) {
        if (target == null || target.isBlank()) return false;
        String normalized = target.trim();
        return normalized.equalsIgnoreCase(player.method_7334().getName())
                || normalized.equalsIgnoreCase(player.method_5845())
                || normalized.equals("@s")
                || normalized.equals("@p");
    }
}
