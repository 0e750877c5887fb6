/*
 * Checks the choice dialog's on-screen rules by editing a session in choice_sessions.json, opening
 * it through the console host and matching draw lines in the printed frame. The two constants mark
 * where the selection arrow is drawn for YES and for NO, 20 pixels apart. The key, mouse and
 * confirmation tests compare frames against them.
 */
package net.briretra.kantostarters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The dialog screen's rules: pages and wrapping, colour, keys and mouse, the second confirmation, No. */
class DialogScreenRulesTest extends ConsoleHostHarness {
    private static final String YES_ARROW = "arrow_grey.png 5x7 at (441, 182)";
    private static final String NO_ARROW = "arrow_grey.png 5x7 at (441, 202)";

    @Test
    void pageBreaksLongLinesAndTheTypingKeys() throws Exception {
        // The eevee choice gets its own dialog lines, and "/p" splits them into pages. So the
        // first page holds only "Short line".
        editSession("celadoneevee", session -> {
            JsonArray lines = new JsonArray();
            List.of("Short line", "/p", "A line that is much longer than thirty-six characters wraps", "Last").forEach(lines::add);
            choice(session, "eevee").add("dialogLines", lines);
            choice(session, "eevee").addProperty("dialogId", "");
        });
        // After one tick and key 32, the frame has exactly one text draw and the down arrow that
        // leads to the next page.
        String frame = run("/kantostarters open celadoneevee eevee", "tick", "key 32", "screen");
        assertTrue(frame.contains("[draw] text \"Short line\" #606060"));
        assertEquals(1, count(frame, "[draw] text \""));
        assertTrue(frame.contains("arrow_down.png"));
        // Keys 335 and 257 bring up the second page. There the long line is wrapped between words:
        // the first part is 31 characters and the rest follows on its own line. "Last" is not
        // drawn with them.
        frame = run("key 335", "key 257", "screen");
        assertTrue(frame.contains("[draw] text \"A line that is much longer than\""));
        assertTrue(frame.contains("[draw] text \"thirty-six characters wraps\""));
        assertFalse(frame.contains("Last"));
    }

    @Test
    void theSessionColourIsParsedOrFallsBack() throws Exception {
        // "x12AB ef" is expected to come out as #12abef. "#12345" has only five digits and is
        // expected to fall back to #3050c8.
        editSession("celadoneevee", session -> session.addProperty("textColour", "x12AB ef"));
        editSession("mtmoon", session -> session.addProperty("textColour", "#12345"));
        assertTrue(run("/kantostarters open celadoneevee eevee", "tick 200", "screen").contains("[draw] text \"This COBBLEMON is very special.\" #12abef"));
        assertTrue(run("/kantostarters open mtmoon dome_fossil", "tick 200", "screen").contains("[draw] text \"Do you want the DOME FOSSIL?\" #3050c8"));
    }

    @Test
    void arrowKeysAndTheMouseMoveTheSelection() throws Exception {
        // After 100 ticks the arrow stands at YES. Keys 264 and 262 move it to NO, and 265 and 263
        // move it back.
        assertTrue(run("/kantostarters open mtmoon dome_fossil", "tick 100", "screen").contains(YES_ARROW));
        assertTrue(run("key 264", "screen").contains(NO_ARROW));
        assertTrue(run("key 265", "screen").contains(YES_ARROW));
        assertTrue(run("key 262", "screen").contains(NO_ARROW));
        assertTrue(run("key 263", "screen").contains(YES_ARROW));
        // Hovering without a click changes the selection: y 210 selects NO and y 185 selects YES.
        assertTrue(run("move 452 210", "screen").contains(NO_ARROW));
        assertTrue(run("move 452 185", "screen").contains(YES_ARROW));
    }

    @Test
    void secondConfirmPagesComeBeforeTheSubmit() throws Exception {
        // Adds a page after the first question. After the four Enter presses that page is shown
        // and mtmoon-style completion for start is not yet recorded. Only the click on YES leads
        // to the grant message.
        editSession("start", session -> {
            JsonArray lines = new JsonArray();
            lines.add("Are you really sure?");
            session.add("secondConfirmLines", lines);
        });
        run("/kantostarters open start squirtle", "key 257", "key 257", "key 257", "key 257");
        assertTrue(run("tick 100", "screen").contains("[draw] text \"Are you really sure?\""));
        assertFalse(host.player().method_5752().contains("ks_done_start"));
        assertTrue(run("click 452 185").contains("[chat] You chose Squirtle!"));
    }

    @Test
    void noClosesTheDialogAndSendsNothing() throws Exception {
        // Both ways of saying NO are checked: Enter after moving down, and a click on NO.
        // helix_fossil and then dome_fossil are two different choices, so the second open is not
        // dropped as a repeat. Each closes the screen once, with no grant and nothing recorded.
        String out = run("/kantostarters open mtmoon helix_fossil", "tick 100", "key 264", "key 257");
        out += run("/kantostarters open mtmoon dome_fossil", "tick 100", "click 452 210");
        assertEquals(2, count(out, "[screen] closed"));
        assertFalse(out.contains("You chose"));
        assertFalse(host.player().method_5752().contains("ks_done_mtmoon"));
    }
}
