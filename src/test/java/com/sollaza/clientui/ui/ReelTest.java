/*
 * Drives the reel popup through the Game harness: a ui_reel message opens it, ticks advance its
 * stages, render output is checked for captions and the landed label, and ESC or the auto-close
 * timer ends it.
 */
package com.sollaza.clientui.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class ReelTest {
    /** Where the label of the cell under the pointer lands on a 640x360 screen. */
    private static final String UNDER_POINTER = " at 308,192";

    private final Game game = new Game();

    /**
     * Builds a two-stage reel message: both stages roll the same six cells for 30 ticks and then
     * hold for 10. Only the closable and terminal flags and the second stage's landIndex of 9
     * differ from the first stage.
     */
    private static String reel(boolean closable, boolean terminal) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < 6; i++) cells.append(i == 0 ? "" : ",").append("{\"label\":\"C").append(i).append(" x\"}");
        return "recv asc-pvp:ui_reel '{\"title\":\"Prize Reel\",\"autoCloseTicks\":20,\"closable\":" + closable + ",\"stages\":["
                + "{\"caption\":\"Rolling...\",\"cells\":[" + cells + "],\"landIndex\":3,\"durationTicks\":30,\"holdTicks\":10,"
                + "\"landCaption\":\"Landed on C3\"},"
                + "{\"caption\":\"Bonus roll\",\"cells\":[" + cells + "],\"landIndex\":9,\"durationTicks\":30,\"holdTicks\":10,"
                + "\"landCaption\":\"Bonus C3\",\"terminal\":" + terminal + "}]}'";
    }

    @Test
    void stagesLandChainAndCloseThemselves() {
        assertTrue(game.run(reel(true, true)).contains("screen: ReelScreen"));
        assertTrue(game.run("tick 5", "render").contains("'Rolling...'"));
        String landed = game.run("tick 25", "render");
        assertTrue(landed.contains("'Landed on C3'") && landed.contains("'C3 x'" + UNDER_POINTER), landed);
        String second = game.run("tick 10", "render");
        assertTrue(second.contains("'Bonus roll'"), second);
        String bonus = game.run("tick 30", "render");
        // landIndex 9 over six cells still puts C3 under the pointer, since 9 mod 6 is 3.
        assertTrue(bonus.contains("'Bonus C3'") && bonus.contains("'C3 x'" + UNDER_POINTER), bonus);
        // The bonus landed at tick 70, and hold 10 plus autoCloseTicks 20 puts the close at tick
        // 100. So after tick 99 no screen line appears yet.
        assertFalse(game.run("tick 29").contains("screen:"));
        assertTrue(game.run("tick 1").contains("screen: none"));
    }

    @Test
    void anUnflaggedLastStageStaysOnShow() {
        // Tick 80 is past the second landing and its hold; with terminal false the reel stays on
        // its last stage and shows the ESC hint.
        game.run(reel(true, false), "tick 80");
        String end = game.run("render");
        assertTrue(end.contains("'Bonus C3'") && end.contains("'Press ESC to close'") && !end.contains("Nothing to show."), end);
    }

    @Test
    void escClosesOnlyAClosableReelAndEmptyReelsOpenNothing() {
        game.run(reel(false, true));
        // 256 is GLFW's ESC key, and a reel sent with closable false ignores it.
        assertFalse(game.run("key 256").contains("screen:"));
        game.run(reel(true, true));
        assertTrue(game.run("key 256").contains("screen: none"));
        assertFalse(game.run("recv asc-pvp:ui_reel '{\"stages\":[]}'").contains("screen:"));
    }
}
