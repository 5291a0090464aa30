/*
 * Drives the battle pass screen through console lines: a pass document is received, the screen is
 * rendered and clicked, and the test reads the payloads and commands the client sends back. The
 * pass helper builds a 30-tier season at level 7. Free tier 5 is the only claimable free reward,
 * premium tier 6 is claimable for a premium player, and tiers above 7 are locked. Tests cover
 * claiming, spinning, a claim result replacing the pass, and how far the tier track can scroll.
 */
package com.sollaza.clientui.battlepass;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class BattlePassTest {
    /**
     * Points on the starting track, named by what a click there sends: the free tile of tier 5,
     * the premium tile of tier 6, and the free tile of tier 8.
     */
    private static final String FREE_5 = "click 220 160";
    private static final String PREM_6 = "click 280 220";
    private static final String FREE_8 = "click 420 160";

    private final Game game = new Game();

    /** 30 tiers at level 7: the free reward at 5 is claimable, and premium 6 is for a premium player. */
    private static String pass(boolean premium, int spins) {
        // Each tier is one JSON object. With level 7 set in the outer document, l > 7 locks tiers
        // 8 to 30. premiumLocked is the inverse of premium, so a free player sees every premium
        // tile locked.
        StringBuilder tiers = new StringBuilder();
        for (int l = 1; l <= 30; l++) {
            if (l > 1) tiers.append(',');
            tiers.append("{\"level\":").append(l).append(",\"free\":{\"name\":\"Reward ").append(l)
                    .append("\",\"iconId\":\"minecraft:diamond\",\"claimable\":").append(l == 5)
                    .append(",\"locked\":").append(l > 7).append("},\"prem\":{\"name\":\"Premium ").append(l)
                    .append("\",\"claimable\":").append(premium && l == 6).append(",\"premiumLocked\":").append(!premium)
                    .append("}}");
        }
        // xp 40 of xpPerLevel 100 is what renders as '40 / 100 XP'. availableSpins decides whether
        // the spin button sends anything.
        return "{\"seasonName\":\"Season of Frost\",\"level\":7,\"xp\":40,\"xpPerLevel\":100,\"premium\":" + premium
                + ",\"availableSpins\":" + spins + ",\"tiers\":[" + tiers + "]}";
    }

    @Test
    void trackClaimsSpinAndUpdates() {
        game.run("recv asc-battlepass:open_bp '" + pass(false, 2) + "'");
        String shown = game.run("render");
        // The track opens scrolled to the player's tier: Lv7 is drawn and Lv1 is not.
        assertTrue(shown.contains("'Season of Frost'") && shown.contains("'Level 7 / 100'") && shown.contains("'40 / 100 XP'")
                && shown.contains("'Lv7'") && !shown.contains("'Lv1'"), shown);
        assertTrue(game.run(FREE_5).contains("RequestClaimPayload[level=5, premium=false]"));
        // This button sends level -1 with premium false instead of a tier's level; the assertion
        // pins that exact encoding.
        assertTrue(game.run("click 60 340").contains("RequestClaimPayload[level=-1, premium=false]"));
        // While spins remain, the spin button runs the ascbp spin command rather than sending a
        // payload.
        assertTrue(game.run("click 320 340").contains("server got command: ascbp spin"));

        // claim_result carries a replacement pass plus a message. With spins now 0, the spin count
        // disappears and the same click sends nothing.
        game.run("recv asc-battlepass:claim_result '" + pass(false, 0) + "' 'Claimed Reward 5!'");
        String updated = game.run("render");
        assertTrue(updated.contains("'Claimed Reward 5!'") && !updated.contains("Spins: 2"), updated);
        assertFalse(game.run("click 320 340").contains("server got"));
        // After key 256 no screen is open, and a late claim_result must not open one.
        game.run("key 256");
        assertFalse(game.run("recv asc-battlepass:claim_result '" + pass(false, 0) + "' 'x'").contains("screen:"));
    }

    @Test
    void onlyClaimableTilesClaimOnTheirTrack() {
        game.run("recv asc-battlepass:open_bp '" + pass(true, 0) + "'");
        // For a premium player only premium 6 claims. The locked free 8 sends nothing, the
        // unclaimable premium tile above free 5 sends nothing, and a short drag that starts on
        // free 5 is not taken as a click.
        assertTrue(game.run(PREM_6).contains("RequestClaimPayload[level=6, premium=true]"));
        assertFalse(game.run(FREE_8).contains("server got"));
        assertFalse(game.run("click 220 220").contains("server got"));
        assertFalse(game.run("drag 220 160 200 160").contains("server got"));

        // Receiving a free player's pass replaces the data, so the same premium tile no longer
        // claims.
        game.run("recv asc-battlepass:open_bp '" + pass(false, 0) + "'");
        assertFalse(game.run(PREM_6).contains("server got"));
    }

    @Test
    void trackScrollStopsAtBothEnds() {
        game.run("recv asc-battlepass:open_bp '" + pass(false, 0) + "'", "key 268");
        // After key 268 the track sits at its start. The upward scroll, key 263, key 266 and the
        // left-edge click must not move it: Lv1 stays at 82,74 and no ◀ arrow is drawn.
        String start = game.run("scroll 300 200 3", "key 263", "key 266", "click 50 193", "render");
        assertTrue(start.contains("'Lv1' at 82,74") && !start.contains("'◀'"), start);
        // A drag scrolls the track without claiming. The exact x positions checked from here on
        // fail if the tile width or scroll step changes.
        game.run("drag 300 200 100 200");
        assertTrue(game.run("render").contains("'Lv4' at 68,74"));
        game.run("key 262", "scroll 300 200 -1");
        assertTrue(game.run("render").contains("'Lv6' at 90,74"));
        game.run("key 262", "click 630 193");
        assertTrue(game.run("render").contains("'Lv15' at 87,74"));

        // The chained keys, the scroll and the right-edge click end with Lv30 as the last tile at
        // 581 and no ▶ arrow, so scrolling stops at the final tier.
        String end = game.run("key 269", "key 262", "key 267", "scroll 300 200 -3", "click 630 193", "render");
        assertTrue(end.contains("'Lv30' at 581,74") && !end.contains("'▶'"), end);
        // From the end, key 266 moves back so that Lv21 sits at 519.
        game.run("key 266");
        assertTrue(game.run("render").contains("'Lv21' at 519,74"));
    }
}
