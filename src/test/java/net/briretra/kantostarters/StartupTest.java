/*
 * Starts a host on a wiped game dir, without the harness's before and after steps. It then checks
 * the files that start-up writes, that KantoStartersConfig.load picks up an edit, and that a
 * truncated file loads as the defaults.
 */
package net.briretra.kantostarters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import host.ConsoleHost;
import net.briretra.kantostarters.config.KantoStartersConfig;

import org.junit.jupiter.api.Test;

/** S1: the mod's start-up writes its config files; edits are read back, a broken file falls back to defaults. */
class StartupTest {
    @Test
    void startupWritesDefaultsAndLoadReadsEditsBack() throws Exception {
        // The host is started and stopped by hand here, and its output is not captured.
        ConsoleHostHarness.wipe(ConsoleHostHarness.GAME_DIR);
        ConsoleHost host = new ConsoleHost(ConsoleHostHarness.GAME_DIR);
        host.start();
        Path dir = ConsoleHostHarness.CONFIG.getParent();
        assertTrue(Files.readString(dir.resolve("choice_dialog_arrays_en_us.json")).contains("Do you want the HELIX FOSSIL?"));
        assertTrue(Files.readString(dir.resolve("choice_dialog_arrays_pt_br.json")).contains("Você quer o FÓSSIL HELIX?"));
        assertTrue(Files.readString(ConsoleHostHarness.CONFIG).contains("\"pokegive %player% bulbasaur level\\u003d5\""));

        ConsoleHostHarness.editSession("dojo", session -> session.addProperty("enabled", false));
        KantoStartersConfig.load();
        assertFalse(KantoStartersConfig.findSession("dojo").enabled);
        assertEquals(4, KantoStartersConfig.get().sessions().size());

        // The unclosed array cannot be parsed. load then falls back to the defaults, where dojo is
        // enabled again.
        Files.writeString(ConsoleHostHarness.CONFIG, "{ \"sessions\": [");
        KantoStartersConfig.load();
        assertTrue(KantoStartersConfig.findSession("dojo").enabled);
        host.stop();
    }
}
