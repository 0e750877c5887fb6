/*
 * Drives the client side of the mod through the console host: it opens choice dialogs by command,
 * then checks the drawn frames, sounds and screen lines that the host prints. Two tests skip the
 * screen and call mixin handler methods directly by reflection. They run each handler on an empty
 * anonymous subclass of its mixin and pass hand-made callback objects, as the injection would.
 * Every test starts from the harness's wiped game dir, with Steve already joined.
 */
package net.briretra.kantostarters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.util.List;

import net.briretra.kantostarters.client.state.StarterUiControl;
import net.briretra.kantostarters.dialog.PlayerLanguageStorage;
import net.briretra.kantostarters.mixin.client.CobblemonPartyLockedKeyBindingMixin;
import net.briretra.kantostarters.mixin.client.LanguageOptionsScreenMixin;
import net.briretra.kantostarters.network.payload.OpenChoiceScreenS2CPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The client jobs C1 to C4. */
class ClientJobsTest extends ConsoleHostHarness {
    @Test
    void theDialogTypesItsPagesBesideTheModelAndPlaysTheCry() throws Exception {
        // The frame taken right after opening already has the box and the model. Its text is still
        // empty, because no tick has typed a character yet.
        String frame = run("/kantostarters open start charmander", "screen");
        assertTrue(frame.contains("[draw] texture kantostarters:textures/gui/renderer_box.png 96x96 at (255, 58) scale 1.55"));
        assertTrue(frame.contains("[draw] model cobblemon:charmander"));
        assertTrue(frame.contains("[draw] text \"\" #3050c8"));
        // The cry is delayed: the first two ticks stay silent and the third plays it. After five
        // ticks in all, the text reads exactly the five characters "Ah! C".
        assertFalse(run("tick 2").contains("[sound]"));
        assertTrue(run("tick").contains("[sound] cobblemon:pokemon.charmander.cry"));
        assertTrue(run("tick 2", "screen").contains("[draw] text \"Ah! C\" #3050c8"));

        // With 200 more ticks the page is fully typed. Its two lines sit 28 pixels apart, at y 252
        // and y 280. The down arrow, and not the yes/no box, shows that another page follows.
        frame = run("tick 200", "screen");
        assertTrue(frame.contains("[draw] text \"Ah! CHARMANDER is your choice.\" #3050c8 at (110, 252)"));
        assertTrue(frame.contains("[draw] text \"You should raise it patiently.\" #3050c8 at (110, 280)"));
        assertTrue(frame.contains("arrow_down.png"));
        assertFalse(frame.contains("yesno_box.png"));

        // Two Enter presses reach the confirmation page, whose text is filled in with the player's
        // name, Steve. There the yes/no box replaces the down arrow.
        frame = run("key 257", "key 257", "screen");
        assertTrue(frame.contains("[draw] text \"So, Steve, you're claiming the\""));
        // The 244x184 box texture is drawn at scale 0.36. Its YES and NO labels sit 20 pixels
        // apart, at y 183 and y 203, which are the positions the mouse checks in
        // DialogScreenRulesTest aim at.
        assertTrue(frame.contains("[draw] texture kantostarters:textures/gui/yesno_box.png 244x184 at (425, 164) scale 0.36"));
        assertTrue(frame.contains("[draw] text \"YES\" #3f3f3f at (452, 183) scale 1.35"));
        assertTrue(frame.contains("[draw] text \"NO\" #3f3f3f at (452, 203) scale 1.35"));
        assertFalse(frame.contains("arrow_down.png"));
    }

    @Test
    void anItemIdPreviewsTheItemScaledAndOffset() throws Exception {
        // An item id as the choice gives an item draw, scaled 4.20 at (291, 96), and no model at
        // all.
        String frame = run("/kantostarters open mtmoon dome_fossil", "screen");
        assertTrue(frame.contains("[draw] item cobblemon:dome_fossil at (291, 96) scale 4.20"));
        assertFalse(frame.contains("model"));

        // Ids that an identifier refuses, in the preview or the cry, are skipped instead of thrown.
        ServerPlayNetworking.send(host.player(), new OpenChoiceScreenS2CPayload("{\"sessionId\": \"mtmoon\", \"choice\": {\"choiceId\": \"dome_fossil\","
                + " \"previewSpecies\": \"cobblemon:dome fossil\", \"crySoundId\": \"cobblemon:pokemon.dome fossil.cry\", \"previewScale\": 1}}"));
        // After three ticks the screen is drawn with its box but with no item and no sound. So the
        // refused ids drop only the preview and the cry, not the dialog.
        frame = run("tick 3", "screen");
        assertTrue(frame.contains("renderer_box.png"));
        assertFalse(frame.contains("[sound]") || frame.contains("[draw] item"));
    }

    @Test
    void defaultPickSyncAndJoinSetTheClientFlags() throws Exception {
        // The toast-reset count is read first so the test can show that turning default picks on
        // leaves it unchanged.
        int toastResets = CobblemonClient.INSTANCE.getOverlay().getAttachedToastResets();
        run("/kantostarters DefaultPickStarters on");
        assertTrue(StarterUiControl.isDefaultPickStartersEnabled());
        assertFalse(CobblemonClient.INSTANCE.getCheckedStarterScreen());
        assertEquals(toastResets, CobblemonClient.INSTANCE.getOverlay().getAttachedToastResets());

        // Firing the Fabric JOIN event by hand, with client.method_1562() and a null sender, runs
        // the join handling without reconnecting. That handling turns default picks off again and
        // marks the starter screen as checked.
        class_310 client = class_310.method_1551();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.method_1562(), null, client);
        assertFalse(StarterUiControl.isDefaultPickStartersEnabled());
        assertTrue(CobblemonClient.INSTANCE.getCheckedStarterScreen());
    }

    @Test
    void thePartyKeyCheckIsForcedOnlyWithDefaultPicksOffNoStarterAndAPartyMember() throws Exception {
        // The slot list is edited in place, so putting an Eevee at index 2 is enough for the party
        // to have a member.
        List<Pokemon> slots = CobblemonClient.INSTANCE.getStorage().getParty().getSlots();
        // The cases are checked in turn. Defaults off with an empty party: not forced. Add an
        // Eevee: forced. Mark a starter as selected: not forced. Clear that mark and turn defaults
        // on: not forced.
        StarterUiControl.setDefaultPickStartersEnabled(false);
        assertFalse(partyCheckForced());
        slots.set(2, new Pokemon(new Species("Eevee"), 5));
        assertTrue(partyCheckForced());
        CobblemonClient.INSTANCE.getClientPlayerData().setStarterSelected(true);
        assertFalse(partyCheckForced());
        CobblemonClient.INSTANCE.getClientPlayerData().setStarterSelected(false);
        StarterUiControl.setDefaultPickStartersEnabled(true);
        assertFalse(partyCheckForced());
    }

    @Test
    void confirmingTheLanguageScreenSendsTheLanguage() throws Exception {
        // The finally block sets en_us again even when an assertion fails, so the following tests
        // do not start in another language.
        try {
            // The client is set to pt_PT, yet the server is expected to store pt_br. So the
            // handler does not pass the client code through unchanged.
            run("lang pt_PT");
            // setAccessible lets the test call the handler even though it is not public. The
            // CallbackInfo is named for onDone and cannot be cancelled, as when the screen is
            // confirmed.
            Method handler = LanguageOptionsScreenMixin.class.getDeclaredMethod("kantostarters$syncLanguage", CallbackInfo.class);
            handler.setAccessible(true);
            handler.invoke(new LanguageOptionsScreenMixin() {
            }, new CallbackInfo("onDone", false));
            assertEquals("pt_br", PlayerLanguageStorage.getLanguage(host.player().method_5667()));
        } finally {
            run("lang en_us");
        }
    }

    /**
     * Calls the party-key handler with a cancellable CallbackInfoReturnable for hasPartyMembers.
     * It reports true only when the handler both cancelled the callback and set true as its return
     * value. A handler that leaves the callback alone counts as not forced.
     */
    private static boolean partyCheckForced() throws Exception {
        Method handler = CobblemonPartyLockedKeyBindingMixin.class.getDeclaredMethod("kantostarters$suppressSkippedStarterMessage", CallbackInfoReturnable.class);
        handler.setAccessible(true);
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("hasPartyMembers", true);
        handler.invoke(new CobblemonPartyLockedKeyBindingMixin() {
        }, cir);
        return cir.isCancelled() && cir.getReturnValue();
    }
}
