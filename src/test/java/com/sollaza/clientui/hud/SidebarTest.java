/*
 * Tests the HUD sidebar and the /ascui command. Mods send hud_sidebar panels with a priority. The
 * highest priority is drawn, a newer panel wins a tie, and an empty document removes that mod's
 * panel. The U key folds the sidebar until a join or /ascui show, while F1 and an open screen hide
 * it. The scale setting is stored in a properties file that a fresh Game reads back with clamping.
 */
package com.sollaza.clientui.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import com.sollaza.clientui.ui.UiTheme;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class SidebarTest {
    /**
     * File the scale setting is written to and read at boot; the tests also write it directly.
     */
    private static final Path CONFIG = Path.of("run", "config", "asc-clientui.properties");

    private final Game game = new Game();

    /**
     * Builds a panel with a value row, a 0.4 bar, a rule, a chip row and three buttons keyed by $
     * tokens. The mixed-case $HELP still resolves to K.
     */
    private static String panel(String ns, String title, int priority) {
        return "recv " + ns + ":hud_sidebar '{\"title\":\"" + title + "\",\"priority\":" + priority + ",\"rows\":["
                + "{\"text\":\"Level\",\"value\":\"12\"},{\"text\":\"XP\",\"bar\":0.4},{\"state\":\"rule\"},"
                + "{\"state\":\"chips\",\"chips\":[{\"text\":\"Daily\"}]},"
                + "{\"state\":\"buttons\",\"chips\":[{\"text\":\"Quests\",\"key\":\"$quests\"},{\"text\":\"Help\",\"key\":\"$HELP\"},"
                + "{\"text\":\"Hide\",\"key\":\"$sidebar\"}]}]}'";
    }

    @Test
    void topPanelIsDrawnFoldedAndShownAgain() {
        game.run(panel("asc-jobs", "Jobs", 1), panel("asc-levels", "Levels", 5));
        String top = game.run("render");
        // Levels at priority 5 beats Jobs at 1, and the button tokens resolve to the bound keys J,
        // K and U.
        assertTrue(top.contains("'Levels'") && !top.contains("'Jobs'") && top.contains("'Daily'") && top.contains("'J'")
                && top.contains("'K'") && top.contains("'U'"), top);
        // An empty document drops the Levels panel, so Jobs, the next highest, is drawn.
        game.run("recv asc-levels:hud_sidebar ''");
        assertTrue(game.run("render").contains("'Jobs'"));

        // After a tick, key U folds the sidebar into a ◀ tab. Joining a world and /ascui show each
        // unfold it.
        String folded = game.run("key U", "tick", "render");
        assertTrue(folded.contains("'◀'") && folded.contains("'U'") && !folded.contains("'Jobs'"), folded);
        game.run("join");
        assertTrue(game.run("render").contains("'Jobs'"));
        game.run("key U", "tick", "/ascui show");
        assertTrue(game.run("render").contains("'Jobs'"));

        // F1 hides all text. An open screen also hides the panel.
        game.run("f1");
        assertFalse(game.run("render").contains("text"));
        game.run("f1", "recv asc-gyms:ui_open '{\"screenId\":\"s\",\"body\":{}}'");
        assertFalse(game.run("render").contains("'Jobs'"));
        game.run("recv asc-jobs:hud_sidebar ''");
    }

    @Test
    void equalPriorityGoesToTheNewerAndEmptyRowsClear() {
        // At equal priority 2 the most recently received panel wins: Mail first, then Jobs once it
        // is sent again.
        game.run(panel("asc-jobs", "Jobs", 2), panel("asc-mail", "Mail", 2));
        assertTrue(game.run("render").contains("'Mail'"));
        game.run(panel("asc-jobs", "Jobs", 2));
        assertTrue(game.run("render").contains("'Jobs'"));
        // A panel with an empty rows list is removed as if its document were empty, and a blank
        // document clears the last one.
        game.run("recv asc-jobs:hud_sidebar '{\"title\":\"Jobs\",\"rows\":[]}'");
        assertTrue(game.run("render").contains("'Mail'"));
        game.run("recv asc-mail:hud_sidebar ' '");
        assertFalse(game.run("render").contains("text"));
    }

    @Test
    void ascuiReportsAndPinsTheScale() throws Exception {
        String report = game.run("/ascui");
        assertTrue(report.contains("[chat] ── asc-clientui 1.0.0 ──") && report.contains("frames seen:")
                && report.contains("documents received:") && report.contains("hidden (U key)"), report);
        assertTrue(game.run("/ascui hud").contains("asc-clientui 1.0.0"));
        assertTrue(game.run("/ascui scale").contains("HUD panel scale: auto"));
        // Scale 3 pins the panel and saves hud.scale=3, which a new Game reads back.
        assertTrue(game.run("/ascui scale 3").contains("HUD panel pinned to GUI scale 3."));
        assertTrue(Files.readString(CONFIG).contains("hud.scale=3"));
        assertTrue(new Game().run("/ascui scale").contains("pinned to GUI scale 3"));

        // The command accepts only 1 to 4. Rejected values and unknown subcommands leave the saved
        // 3 unchanged.
        assertTrue(game.run("/ascui scale 9").contains("error: Integer must not be more than 4, found 9"));
        assertTrue(game.run("/ascui scale 0").contains("error: Integer must not be less than 1, found 0"));
        assertTrue(game.run("/ascui nonsense").contains("error:"));
        assertTrue(Files.readString(CONFIG).contains("hud.scale=3"));

        assertTrue(game.run("/ascui scale auto").contains("set to auto"));
        assertTrue(Files.readString(CONFIG).contains("hud.scale=auto"));
    }

    @Test
    void scaleSettingIsClampedOnSaveAndLoad() throws Exception {
        // The setter clamps into 0 to 4. Loading clamps 7 to 4 and turns an unreadable value into
        // 0.
        SidebarHud.setScaleSetting(9);
        assertEquals(4, SidebarHud.scaleSetting());
        SidebarHud.setScaleSetting(-2);
        assertEquals(0, SidebarHud.scaleSetting());
        Files.writeString(CONFIG, "hud.scale=7\n");
        new Game();
        assertEquals(4, SidebarHud.scaleSetting());
        Files.writeString(CONFIG, "hud.scale=big\n");
        new Game();
        assertEquals(0, SidebarHud.scaleSetting());
        // The setting is static, so it is set back to 0 before the next test.
        SidebarHud.setScaleSetting(0);
    }

    @Test
    void keyHintsResolveBoundTokensIgnoringCase() {
        // Known $ tokens resolve to their key names regardless of case. An unknown token loses
        // only its $, and plain text passes through unchanged.
        assertEquals("J", KeyHints.resolve("$quests"));
        assertEquals("U", KeyHints.resolve("$SideBar"));
        assertEquals("foo", KeyHints.resolve("$foo"));
        assertEquals("plain", KeyHints.resolve("plain"));
    }

    @Test
    void themeColorsTakeHexNamesOrTheFallback() {
        // A hex color gains full alpha, and the name Gold maps to GOLD. Bad hex, an unknown name
        // or null returns the fallback.
        assertEquals(0xFFFF0000, UiTheme.color("#FF0000", 1));
        assertEquals(UiTheme.GOLD, UiTheme.color("Gold", 1));
        assertEquals(1, UiTheme.color("#XYZ", 1));
        assertEquals(1, UiTheme.color("teal", 1));
        assertEquals(1, UiTheme.color(null, 1));
    }
}
