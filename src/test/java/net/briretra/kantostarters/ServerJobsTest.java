/*
 * Exercises each /kantostarters subcommand and the server's grant flow by typing commands into the
 * console host. It then checks the chat, action-bar, screen and status lines, the saved config
 * file, the player's method_5752 set and the client flags. The default config these tests expect
 * holds four sessions: celadoneevee, dojo, mtmoon and start. The language test sets en_us again in
 * a finally block.
 */
package net.briretra.kantostarters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.briretra.kantostarters.client.screen.ChoiceDialogScreen;
import net.briretra.kantostarters.client.state.StarterUiControl;
import net.briretra.kantostarters.dialog.PlayerLanguageStorage;

import org.junit.jupiter.api.Test;

/** The server jobs S2 to S15, each as typed into the console host. */
class ServerJobsTest extends ConsoleHostHarness {
    @Test
    void reloadRereadsTheFilesAndSyncsDefaultPicks() throws Exception {
        // The file edit only takes effect on reload. The reload must then report success and turn
        // the client flag off, which starts out on.
        editConfig(root -> root.addProperty("defaultPickStarters", false));
        assertTrue(run("/kantostarters reload").contains("[chat] KantoStarters config reloaded."));
        assertFalse(StarterUiControl.isDefaultPickStartersEnabled());
    }

    @Test
    void debugCountsSessions() throws Exception {
        assertTrue(run("/kantostarters debug").contains("[chat] Enabled=true | sessions=4"));
    }

    @Test
    void listShowsEachSessionOrSaysThereAreNone() throws Exception {
        assertTrue(run("/kantostarters list").contains(
                "[chat] - mtmoon | enabled=true | oneTime=true | blockIfAlreadyHasCobblemon=false | choices=2 [helix_fossil, dome_fossil]"));
        // With an empty sessions array, list answers with an error line after the reload, instead
        // of a header.
        editConfig(root -> root.add("sessions", new JsonArray()));
        assertTrue(run("/kantostarters reload", "/kantostarters list").contains("[error] No sessions found in config."));
    }

    @Test
    void setBindsTheLookedAtBlockAcrossRestartsAndUnsetUnbinds() throws Exception {
        // look sets the block the player faces, which set then binds. restart starts a new host on
        // the same game dir, and the binding must still open the dialog there.
        assertTrue(run("look 3 64 0", "/kantostarters set start bulbasaur").contains("[chat] Bound 3, 64, 0 -> start/bulbasaur"));
        restart();
        assertTrue(run("use 3 64 0").contains("[screen] ChoiceDialogScreen"));
        // After unset, using the block falls through: the output ends with "[use] passed" and no
        // screen opens.
        String out = run("look 3 64 0", "/kantostarters unset", "use 3 64 0");
        assertTrue(out.contains("[chat] Removed KantoStarters binding at 3, 64, 0"));
        assertTrue(out.endsWith("[use] passed\n"));
    }

    @Test
    void setRefusesWithoutPlayerBlockOrSession() throws Exception {
        // Each precondition has its own error: a console sender, a player facing 20 64 0 where
        // there is no block, and an unknown session id.
        assertTrue(run("console /kantostarters set start bulbasaur").contains("[error] Player only."));
        assertTrue(run("look 20 64 0", "/kantostarters set start bulbasaur").contains("[error] Look at a block first."));
        assertTrue(run("look 3 64 0", "/kantostarters set nope bulbasaur").contains("[error] Session 'nope' not found in config."));
    }

    @Test
    void tabSuggestsSessionIds() throws Exception {
        // The suggestions are the four session ids, in the order shown.
        assertTrue(run("tab /kantostarters set ").contains("[tab] celadoneevee dojo mtmoon start"));
    }

    @Test
    void permissionNodesOpenTheirOwnSubcommand() throws Exception {
        // At op 0 the whole command is unknown. The list node opens list but not reload;
        // kantostarters.admin opens reload; op level 2 reaches debug.
        assertTrue(run("op 0", "/kantostarters list").contains("[error] Unknown or incomplete command"));
        String out = run("perm kantostarters.command.list", "/kantostarters list", "/kantostarters reload");
        assertTrue(out.contains("[chat] KantoStarters sessions (4):"));
        assertTrue(out.contains("[error] Unknown or incomplete command"));
        assertTrue(run("perm kantostarters.admin", "/kantostarters reload").contains("[chat] KantoStarters config reloaded."));
        assertTrue(run("op 2", "/kantostarters debug").contains("[chat] Enabled=true"));
    }

    @Test
    void usingABoundBlockOpensTheDialogOnce() throws Exception {
        run("look 3 64 0", "/kantostarters set start bulbasaur");
        String out = run("use 3 64 0");
        // Counting the screen lines checks that one use opens the dialog exactly once.
        assertEquals(1, count(out, "[screen] ChoiceDialogScreen"));
        assertTrue(out.contains("[use] consumed"));
    }

    @Test
    void openShowsTheDialogWithoutABlock() throws Exception {
        run("/kantostarters open celadoneevee eevee");
        assertTrue(host.screen() instanceof ChoiceDialogScreen);
    }

    @Test
    void yesGrantsTheChoiceOnce() throws Exception {
        // Bulbasaur gets three apples. The later status can then show them beside mtmoon's helix
        // fossil: 3 apples, then 1 fossil.
        editSession("start", session -> choice(session, "bulbasaur").add("itemRewards",
                JsonParser.parseString("[{\"itemId\": \"minecraft:apple\", \"count\": 3}]")));
        // 200 ticks let the typing finish before answerYes starts pressing Enter.
        run("/kantostarters open start bulbasaur", "tick 200");
        assertTrue(answerYes().contains("[chat] You chose Bulbasaur!"));
        // A grant records three entries: the session as done, the option chosen, and the Cobblemon
        // history mark.
        assertTrue(host.player().method_5752().containsAll(List.of("ks_done_start", "ks_choice_start_bulbasaur", "kantostarters.has_had_cobblemon")));
        assertTrue(run("status").contains("[status] party: [Bulbasaur (level 5)],"));

        run("/kantostarters open mtmoon helix_fossil");
        answerYes();
        assertTrue(run("status").contains("[status] inventory: [3 x minecraft:apple, 1 x cobblemon:helix_fossil]"));

        // The wait outlasts the 350 ms repeat window described in the harness. So the refusal
        // comes from the completed one-time choice, not from the repeat check.
        Thread.sleep(400);
        assertTrue(run("/kantostarters open start bulbasaur").contains("[actionbar] You already completed this choice."));
    }

    @Test
    void blockIfAlreadyHasCobblemonIsSavedAndEnforced() throws Exception {
        // The setting is written back to the file. Whitespace is stripped so that the check does
        // not depend on indentation. The flag is expected right after oneTimeChoice.
        assertTrue(run("/kantostarters BlockIfAlreadyHasCobblemon dojo true").contains("[chat] Session 'dojo' BlockIfAlreadyHasCobblemon = true"));
        assertTrue(Files.readString(CONFIG).replaceAll("\\s", "").contains("\"sessionId\":\"dojo\",\"enabled\":true,\"oneTimeChoice\":true,\"blockIfAlreadyHasCobblemon\":true"));
        // Once Steve has been given a Pikachu, opening dojo is refused on the action bar and no
        // screen opens.
        String out = run("console /givepokemonother Steve pikachu", "/kantostarters open dojo hitmonlee");
        assertTrue(out.contains("[actionbar] You cannot use this choice because you already have a Cobblemon."));
        assertEquals(null, host.screen());
    }

    @Test
    void defaultPickStartersIsSavedAndSentToTheClient() throws Exception {
        // Turning default picks off resets the attached toasts exactly once and marks the starter
        // screen as checked. The file check keeps the space after the colon, so it expects the
        // mod's own formatted output.
        int toastResets = CobblemonClient.INSTANCE.getOverlay().getAttachedToastResets();
        run("/kantostarters DefaultPickStarters off");
        assertTrue(Files.readString(CONFIG).contains("\"defaultPickStarters\": false"));
        assertFalse(StarterUiControl.isDefaultPickStartersEnabled());
        assertTrue(CobblemonClient.INSTANCE.getCheckedStarterScreen());
        assertEquals(toastResets + 1, CobblemonClient.INSTANCE.getOverlay().getAttachedToastResets());
    }

    @Test
    void resetRemovesTheModsTagsAndCountsThem() throws Exception {
        // Two entries belong to start, one to dojo and one is unrelated. Resetting start removes
        // 2. reset all then removes ks_done_dojo and the kantostarters.needs_starter mark set on
        // join, again 2. Only "unrelated" is left.
        host.player().method_5780("ks_done_start");
        host.player().method_5780("ks_choice_start_bulbasaur");
        host.player().method_5780("ks_done_dojo");
        host.player().method_5780("unrelated");
        assertTrue(run("console /kantostarters reset start Steve").contains("[console] Reset session 'start' for Steve (2 tags removed)."));
        assertTrue(run("/kantostarters reset all").contains("[chat] Reset all KantoStarters choices of Steve (2 tags removed)."));
        assertEquals(List.of("unrelated"), List.copyOf(host.player().method_5752()));
    }

    @Test
    void dialogsComeInTheClientsLanguage() throws Exception {
        try {
            // The rejoin passes the client's language to the server, which stores it under
            // host.player().method_5667().
            run("lang pt_br", "rejoin");
            assertEquals("pt_br", PlayerLanguageStorage.getLanguage(host.player().method_5667()));
            assertTrue(run("/kantostarters open celadoneevee eevee", "tick 200", "screen").contains("[draw] text \"Você quer ficar com EEVEE?\""));
        } finally {
            run("lang en_us");
        }
    }

    @Test
    void joinMarksTheStarterNeedAndCobblemonHistoryWhileEnabled() throws Exception {
        // A fresh join with the mod enabled adds only kantostarters.needs_starter and leaves
        // default picks on.
        assertEquals(List.of("kantostarters.needs_starter"), List.copyOf(host.player().method_5752()));
        assertTrue(StarterUiControl.isDefaultPickStartersEnabled());
        // Clear the marks, give an Eevee and set has_chosen_starter: the rejoin then adds
        // has_had_cobblemon and no needs_starter.
        run("/kantostarters reset all", "console /givepokemonother Steve eevee");
        host.player().method_5780("kantostarters.has_chosen_starter");
        run("rejoin");
        assertEquals(Set.of("kantostarters.has_chosen_starter", "kantostarters.has_had_cobblemon"), Set.copyOf(host.player().method_5752()));

        // With enabled false, a rejoin after reset all adds nothing at all.
        editConfig(root -> root.addProperty("enabled", false));
        run("/kantostarters reload", "/kantostarters reset all", "rejoin");
        assertEquals(Set.of(), Set.copyOf(host.player().method_5752()));
    }
}
