/*
 * Drives the spin screen. An eight-entry reel is opened, the spin button sends an empty request,
 * and after a spin_result and enough ticks the reel must stop with the prize under the selector.
 * Other tests cover a reel index beyond the reel's length, a failed result, and an empty reel.
 */
package com.sollaza.clientui.battlepass;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class SpinTest {
    private static final String SPIN = "click 320 300";
    /**
     * The position where the reel entry under the selector is drawn; the landing checks compare
     * against it.
     */
    private static final String UNDER_SELECTOR = " at 333,166";

    private final Game game = new Game();

    private void openReelOfEight() {
        StringBuilder reel = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            reel.append(i == 0 ? "" : ",").append("{\"name\":\"Mon").append(i).append("\",\"iconId\":\"mewtwo\"}");
        }
        game.run("recv asc-battlepass:open_spin '{\"availableSpins\":2,\"reel\":[" + reel + "]}'");
    }

    private static String result(int reelIndex) {
        return "recv asc-battlepass:spin_result '{\"ok\":true,\"name\":\"Shiny Mon 5\",\"reelIndex\":" + reelIndex
                + ",\"remainingSpins\":1}'";
    }

    /**
     * Returns the y of the first frame line that contains the text, read as the number after the
     * last comma. It depends on each drawn line ending in x,y.
     */
    private static int y(String frame, String text) {
        String line = frame.lines().filter(l -> l.contains(text)).findFirst().orElseThrow();
        return Integer.parseInt(line.substring(line.lastIndexOf(',') + 1));
    }

    @Test
    void spinLandsOnTheServersPrize() {
        openReelOfEight();
        assertTrue(game.run("render").contains("'Spins available: 2'"));
        assertTrue(game.run(SPIN).contains("server got asc-battlepass:request_spin RequestSpinPayload[]"));
        // The result arrives after 10 ticks of spinning, and 46 more ticks pass before the landed
        // frame is checked.
        game.run("tick 10", result(5), "tick 46");
        String landed = game.run("render");
        assertTrue(landed.contains("'Mon5'" + UNDER_SELECTOR) && landed.contains("'You won!'")
                && landed.contains("'Shiny Mon 5'") && landed.contains("'Spin Again'"), landed);
        // The Spin Again button, whose label sits 11 below its top, starts under the prize line.
        assertTrue(y(landed, "'Spin Again'") - 11 >= y(landed, "'Shiny Mon 5'") + 9, landed);
    }

    @Test
    void anIndexPastTheReelWraps() {
        openReelOfEight();
        // Index 13 on an 8-entry reel lands on Mon5, because 13 mod 8 is 5.
        game.run(SPIN, "tick 3", result(13), "tick 46");
        assertTrue(game.run("render").contains("'Mon5'" + UNDER_SELECTOR));
    }

    @Test
    void failuresAndEmptyReelsShowTheirLines() {
        openReelOfEight();
        // A failed result shows its error text instead of a prize.
        game.run(SPIN, "recv asc-battlepass:spin_result '{\"ok\":false,\"error\":\"No spins left\"}'");
        assertTrue(game.run("render").contains("'No spins left'"));

        // With an empty reel the screen shows the not-configured line, and the spin button sends
        // nothing even with 3 spins available.
        game.run("recv asc-battlepass:open_spin '{\"availableSpins\":3,\"reel\":[]}'");
        assertTrue(game.run("render").contains("'The spin isn't configured yet — check back soon.'"));
        assertFalse(game.run(SPIN).contains("server got"));
    }
}
