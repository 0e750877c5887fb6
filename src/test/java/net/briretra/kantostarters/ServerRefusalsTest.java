/*
 * Checks that the server refuses what it should not serve: missing or disabled sessions, unknown
 * choices, sneaking and unbound or far blocks, submits outside the open session, choices completed
 * while a dialog is open, and reward commands that fail. Several cases send client payloads
 * straight through ClientPlayNetworking, skipping the screen. That way the server's own checks are
 * what refuse them.
 */
package net.briretra.kantostarters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import net.briretra.kantostarters.network.payload.RequestBoundChoiceC2SPayload;
import net.briretra.kantostarters.network.payload.SubmitChoiceC2SPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.Test;

/** The refusals and error paths that the server jobs rest on. */
class ServerRefusalsTest extends ConsoleHostHarness {
    @Test
    void openRefusesMissingOrDisabledSessionsAndUnknownChoices() throws Exception {
        // A disabled session gets the same message as a missing one. An unknown choice names both
        // the choice and its session. None of the three opens a screen.
        editSession("dojo", session -> session.addProperty("enabled", false));
        assertTrue(run("/kantostarters open dojo hitmonlee").contains("[chat] KantoStarters: session 'dojo' not found or disabled."));
        assertTrue(run("/kantostarters open nowhere eevee").contains("[chat] KantoStarters: session 'nowhere' not found or disabled."));
        assertTrue(run("/kantostarters open start pikachu").contains("[chat] KantoStarters: choice 'pikachu' not found in session 'start'."));
        assertEquals(null, host.screen());
    }

    @Test
    void usePassesWhenSneakingOnAnUnboundBlockAndOutOfRange() throws Exception {
        run("look 3 64 0", "/kantostarters set start bulbasaur");
        // Sneaking on the bound block, and using the unbound block next to it, both pass the use
        // on without opening anything.
        String out = run("sneak on", "use 3 64 0", "sneak off", "use 4 64 0");
        assertEquals(2, count(out, "[use] passed"));
        assertFalse(out.contains("[screen]"));
        // The client's request for a bound block 8+ blocks away is refused by the server itself.
        run("tp 40 64 0");
        ClientPlayNetworking.send(new RequestBoundChoiceC2SPayload(3, 64, 0));
        assertEquals(null, host.screen());
    }

    @Test
    void aSubmitOutsideTheOpenSessionOrAfterItsAnswerIsRejected() throws Exception {
        // With oneTimeChoice off, no completion mark stops a second grant. So only the
        // open-session check can refuse the repeated submit, and the party keeps a single Eevee at
        // level 25.
        editSession("celadoneevee", session -> session.addProperty("oneTimeChoice", false));
        run("/kantostarters open celadoneevee eevee");
        // A submit for start while celadoneevee is open grants nothing.
        ClientPlayNetworking.send(new SubmitChoiceC2SPayload("start", "bulbasaur"));
        assertFalse(host.player().method_5752().contains("ks_done_start"));
        answerYes();
        // The answered session is no longer open, so submitting it again grants nothing more.
        ClientPlayNetworking.send(new SubmitChoiceC2SPayload("celadoneevee", "eevee"));
        assertTrue(run("status").contains("[status] party: [Eevee (level 25)],"));
    }

    @Test
    void aChoiceCompletedWhileItsDialogIsOpenIsNotGrantedAgain() throws Exception {
        run("/kantostarters open start bulbasaur");
        // The completion mark is added after the dialog has opened. So the answer is checked
        // against the state at submit time: no grant message and an empty party.
        host.player().method_5780("ks_done_start");
        assertFalse(answerYes().contains("You chose"));
        assertTrue(run("status").contains("[status] party: [],"));
    }

    @Test
    void aFailedRewardCommandSaysSoAndMarksNothing() throws Exception {
        // The command names missingno, which is not in PokemonSpecies' list, so it fails. The
        // apple reward shows that items are held back too when a command fails.
        editSession("start", session -> {
            JsonArray commands = new JsonArray();
            commands.add("pokegive %player% missingno");
            choice(session, "bulbasaur").add("commands", commands);
            choice(session, "bulbasaur").add("itemRewards", JsonParser.parseString("[{\"itemId\": \"minecraft:apple\", \"count\": 3}]"));
        });
        run("/kantostarters open start bulbasaur");
        assertTrue(answerYes().contains("[chat] Something went wrong while granting your choice."));
        assertFalse(host.player().method_5752().contains("ks_done_start"));
        // No item is granted either, so answering again cannot pile up the rewards.
        assertTrue(run("status").contains("[status] inventory: []"));
    }
}
