/*
 * Opens a choice screen when a player uses a block that ChoiceBindingState binds to a session and
 * choice. openBoundChoice first reloads the config and the dialog registry and drops a repeat of
 * the same open within a short window. It then checks the session, the one-time done tag and the
 * existing-Cobblemon rule, and finds the option by id, ignoring case. Next it resolves the
 * localized dialog stages with placeholders, records the session in ChoiceSessionRuntime, and
 * sends the view to the client as Gson JSON. doneTag and choiceTag are shared with
 * ChoiceRewardService, which checks and adds the same tags.
 */
package net.briretra.kantostarters.choice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.briretra.kantostarters.config.KantoStartersConfig;
import net.briretra.kantostarters.data.ChoiceBindingState;
import net.briretra.kantostarters.dialog.ChoiceDialogRegistry;
import net.briretra.kantostarters.dialog.PlayerLanguageStorage;
import net.briretra.kantostarters.network.payload.OpenChoiceScreenS2CPayload;
import net.briretra.kantostarters.starter.CobblemonPlayerCheck;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Handles use-block interaction for block-bound choice sessions.
 *
 * Shift-use passes the interaction through; normal use opens choice
 * UI payload after config/registry load and duplicate-open protection.
 */
public final class ChoiceInteractionHandler {
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Holds the last open per player UUID, keyed and overwritten by markOpen and read by
     * isDuplicateOpen. Nothing in this class removes entries.
     */
    private static final Map<UUID, LastOpen> LAST_OPEN = new ConcurrentHashMap<>();
    /**
     * Inclusive window: for the same session and choice, an open at 1000 ms followed by one at
     * 1350 ms is dropped, while a second open at 1400 ms goes through.
     */
    private static final long DUPLICATE_OPEN_WINDOW_MS = 350L;

    private ChoiceInteractionHandler() {}

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only server-side uses with hand field_5808 are handled. Every case this handler does
            // not take returns field_5811.
            if (world.field_9236 || hand != class_1268.field_5808) return class_1269.field_5811;
            if (player.method_5715()) return class_1269.field_5811;

            if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            // The binding is looked up by the hit block position in the world's binding state.
            // Unbound blocks fall through with field_5811.
            ChoiceBindingState.BindingEntry binding = ChoiceBindingState.get(serverWorld).get(hitResult.method_17777());
            if (binding == null) return class_1269.field_5811;

            openBoundChoice(serverPlayer, serverWorld, hitResult.method_17777(), binding.sessionId(), binding.choiceId());
            // field_5812 is returned whenever an open was attempted, even if openBoundChoice then
            // rejected it with a message.
            return class_1269.field_5812;
        });
    }

    public static void openBoundChoice(class_3222 player, class_3218 world, class_2338 pos, String sessionId, String choiceId) {
        // The reload runs before the duplicate check, so it also happens for repeats that are then
        // dropped.
        KantoStartersConfig.load();
        ChoiceDialogRegistry.load();
        // This check compares the requested ids, while markOpen stores session.sessionId and
        // selected.choiceId. safeEquals ignores case, so both forms match.
        if (isDuplicateOpen(player, sessionId, choiceId)) return;

        KantoStartersConfig.ChoiceSession session = KantoStartersConfig.findSession(sessionId);
        if (session == null || !session.enabled) {
            player.method_7353(class_2561.method_43470("KantoStarters: session '" + sessionId + "' not found or disabled."), false);
            return;
        }

        // The done tag is added by ChoiceRewardService.applyChoice, so this check fails only after
        // a reward was applied.
        if (session.oneTimeChoice && player.method_5752().contains(doneTag(session.sessionId))) {
            player.method_7353(class_2561.method_43470("You already completed this choice."), true);
            return;
        }

        if (session.blockIfAlreadyHasCobblemon
                && CobblemonPlayerCheck.playerAlreadyHasCobblemon(player)) {
            player.method_7353(class_2561.method_43470("You cannot use this choice because you already have a Cobblemon."), true);
            return;
        }

        // The first option whose id matches, ignoring case, is chosen. Null options and null ids
        // are skipped, and a null choices list leaves selected null.
        KantoStartersConfig.ChoiceOption selected = null;
        if (session.choices != null) {
            for (KantoStartersConfig.ChoiceOption option : session.choices) {
                if (option == null || option.choiceId == null) continue;
                if (option.choiceId.equalsIgnoreCase(choiceId)) {
                    selected = option;
                    break;
                }
            }
        }

        if (selected == null) {
            player.method_7353(class_2561.method_43470("KantoStarters: choice '" + choiceId + "' not found in session '" + sessionId + "'."), false);
            return;
        }

        String playerLocale = PlayerLanguageStorage.getLanguage(player.method_5667());

        // Null option fields become empty strings, so no placeholder maps to null when
        // ChoiceDialogRegistry.resolve applies these.
        Map<String, String> replacements = new LinkedHashMap<>();
        replacements.put("[player]", player.method_7334().getName());
        replacements.put("[choice_display]", selected.displayName == null ? "" : selected.displayName);
        replacements.put("[choice_id]", selected.choiceId == null ? "" : selected.choiceId);
        replacements.put("[preview_species]", selected.previewSpecies == null ? "" : selected.previewSpecies);

        StageBundle stages = resolveStages(session, selected, playerLocale, replacements);

        // The active session and the duplicate marker are set only after every check has passed,
        // just before the payload is sent.
        ChoiceSessionRuntime.open(player.method_5667(), session.sessionId);
        markOpen(player, session.sessionId, selected.choiceId);
        String json = GSON.toJson(new OpenChoiceView(
                session.sessionId,
                session.textColour,
                stages.primaryLines(),
                stages.secondConfirmLines(),
                new ChoiceView(
                        selected.choiceId,
                        selected.displayName,
                        selected.previewSpecies,
                        ChoiceCryResolver.resolveCrySoundId(selected.previewSpecies, selected.choiceId, selected.displayName),
                        selected.previewScale,
                        selected.previewOffsetX,
                        selected.previewOffsetY
                )
        ));
        ServerPlayNetworking.send(player, new OpenChoiceScreenS2CPayload(json));
    }

    private static boolean isDuplicateOpen(class_3222 player, String sessionId, String choiceId) {
        LastOpen last = LAST_OPEN.get(player.method_5667());
        if (last == null) return false;
        long now = System.currentTimeMillis();
        return now - last.openedAtMillis() <= DUPLICATE_OPEN_WINDOW_MS
                && safeEquals(last.sessionId(), sessionId)
                && safeEquals(last.choiceId(), choiceId);
    }

    private static void markOpen(class_3222 player, String sessionId, String choiceId) {
        LAST_OPEN.put(player.method_5667(), new LastOpen(sessionId, choiceId, System.currentTimeMillis()));
    }

    /**
     * Null matches only null; two non-null values are compared ignoring case.
     */
    private static boolean safeEquals(String first, String second) {
        if (first == null) return second == null;
        return second != null && first.equalsIgnoreCase(second);
    }

    /**
     * Primary lines come from the option's dialog id and lines, and second-confirm lines come from
     * the session's global dialog id and secondConfirmLines. An empty primary stage becomes one
     * empty line, so introLines is never empty, while an empty second-confirm stage stays empty.
     */
    private static StageBundle resolveStages(KantoStartersConfig.ChoiceSession session, KantoStartersConfig.ChoiceOption selected,
                                             String locale, Map<String, String> replacements) {
        List<String> primaryLines = resolveStage(
                locale,
                selected.resolvedDialogId(),
                selected.resolvedDialogLines(),
                replacements
        );

        List<String> secondConfirmLines = resolveStage(
                locale,
                session.resolvedGlobalSecondConfirmDialogId(),
                session.secondConfirmLines,
                replacements
        );

        if (primaryLines.isEmpty()) {
            primaryLines = List.of("");
        }

        return new StageBundle(primaryLines, secondConfirmLines);
    }

    /**
     * A null, empty or all-blank result becomes List.of(). Anything else is copied into a new
     * ArrayList.
     */
    private static List<String> resolveStage(String locale, String dialogId,
                                             List<String> fallback, Map<String, String> replacements) {
        List<String> resolved = ChoiceDialogRegistry.resolve(locale, dialogId, fallback, replacements);
        if (!hasMeaningfulContent(resolved)) return List.of();
        return new ArrayList<>(resolved);
    }

    private static void appendStage(List<String> out, List<String> stageLines) {
        if (stageLines == null || stageLines.isEmpty()) return;
        int startIndex = out.size();
        for (String line : stageLines) out.add(line == null ? "" : line);
        trimEdgeBlanks(out, startIndex);
    }

    private static void trimEdgeBlanks(List<String> lines, int stageStartIndex) {
        while (lines.size() > stageStartIndex && lines.get(stageStartIndex).isBlank()) {
            lines.remove(stageStartIndex);
        }
        while (lines.size() > stageStartIndex && lines.get(lines.size() - 1).isBlank()) {
            lines.remove(lines.size() - 1);
        }
    }

    private static boolean hasMeaningfulContent(List<String> lines) {
        if (lines == null || lines.isEmpty()) return false;
        for (String line : lines) {
            if (line != null && !line.isBlank()) return true;
        }
        return false;
    }

    /**
     * Builds "ks_done_" plus the session id, so session "kanto" gives "ks_done_kanto". This
     * handler reads the tag and ChoiceRewardService adds it.
     */
    public static String doneTag(String sessionId) {
        return "ks_done_" + sessionId;
    }

    /**
     * The two ids are joined with an underscore, so "kanto" and "bulbasaur" give
     * "ks_choice_kanto_bulbasaur".
     */
    public static String choiceTag(String sessionId, String choiceId) {
        return "ks_choice_" + sessionId + "_" + choiceId;
    }

    /**
     * Gson serializes this into the screen payload, with the component names as JSON keys.
     * introLines carries the resolved primary stage.
     */
    public record OpenChoiceView(
            String sessionId,
            String textColour,
            List<String> introLines,
            List<String> secondConfirmLines,
            ChoiceView choice
    ) {}

    public record ChoiceView(
            String choiceId,
            String displayName,
            String previewSpecies,
            String crySoundId,
            double previewScale,
            int previewOffsetX,
            int previewOffsetY
    ) {}

    /** Resolved stage payloads before transport serialization. */
    private record StageBundle(List<String> primaryLines, List<String> secondConfirmLines) {}

    /**
     * Holds just what the duplicate check compares: the two ids and the System.currentTimeMillis
     * time of the open.
     */
    private record LastOpen(String sessionId, String choiceId, long openedAtMillis) {}
}
