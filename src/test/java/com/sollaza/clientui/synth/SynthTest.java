/*
 * Tests the synthesis screen, which shows one party option at a time and sends a craft request for
 * the option on screen. OPTIONS holds three: a craftable Great Tusk with a single DNA cost, an
 * Iron Bundle with a list of costs, and a Scream Tail with no base. The arrows wrap around, and
 * only craftable options send. A craft_result replaces the options with its snapshot and clamps
 * the shown index to the new list.
 */
package com.sollaza.clientui.synth;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class SynthTest {
    /**
     * Click points for the arrows and the craft button. The clicks at 60 and 578 also step back
     * and forward.
     */
    private static final String PREV = "click 180 170";
    private static final String NEXT = "click 450 170";
    private static final String SYNTHESIZE = "click 320 300";
    /**
     * The third option lacks hasBase and craftable. The second has a costs list with one met entry
     * and one unmet entry.
     */
    private static final String OPTIONS = "[{\"partySlot\":2,\"paradoxSpecies\":\"greattusk\",\"paradoxDisplay\":\"Great Tusk\","
            + "\"baseDisplay\":\"Donphan\",\"baseLevel\":50,\"dnaName\":\"Ancient DNA\",\"dnaCost\":5,\"haveDna\":7,"
            + "\"craftable\":true,\"hasBase\":true},"
            + "{\"partySlot\":3,\"paradoxSpecies\":\"ironbundle\",\"paradoxDisplay\":\"Iron Bundle\",\"baseDisplay\":\"Delibird\","
            + "\"costs\":[{\"label\":\"5 Future DNA\",\"met\":true},{\"label\":\"1 Booster\"}],\"hasBase\":true},"
            + "{\"partySlot\":4,\"paradoxSpecies\":\"screamtail\",\"paradoxDisplay\":\"Scream Tail\",\"baseDisplay\":\"Jigglypuff\"}]";

    private final Game game = new Game();

    @Test
    void synthesizeTheShownOption() {
        // Without artKey the live synth texture is drawn. A cost of 5 against 7 held shows a
        // check.
        game.run("recv asc-essentials:open_synth '{\"options\":" + OPTIONS + "}'");
        String shown = game.run("render");
        assertTrue(shown.contains("texture asc-essentials:synth_live") && shown.contains("'Great Tusk'")
                && shown.contains("'from Donphan  ·  Lv 50'") && shown.contains("'5× Ancient DNA'")
                && shown.contains("'You have 7 / 5  ✓'") && shown.contains("'1 / 3'"), shown);
        assertTrue(game.run(SYNTHESIZE).contains(
                "server got asc-essentials:request_craft RequestCraftPayload[partySlot=2, paradoxSpecies=greattusk]"));

        // The substring keeps only the Iron Bundle option, so the result leaves a single option, 1
        // / 1.
        game.run("recv asc-essentials:craft_result '{\"success\":true,\"message\":\"Synthesized Iron Bundle!\","
                + "\"snapshot\":{\"options\":[" + OPTIONS.substring(OPTIONS.indexOf("{\"partySlot\":3"), OPTIONS.indexOf(",{\"partySlot\":4")) + "]}}'");
        String after = game.run("render");
        assertTrue(after.contains("'Synthesized Iron Bundle!'") && after.contains("'1 / 1'"), after);
    }

    @Test
    void arrowsWrapAndOnlyCraftableOptionsSend() {
        // An artKey that names no texture means no texture is drawn.
        game.run("recv asc-essentials:open_synth '{\"artKey\":\"missing\",\"options\":" + OPTIONS + "}'");
        String panel = game.run("render");
        assertFalse(panel.contains("texture"), panel);
        // Stepping back from the first option wraps to Scream Tail. Its missing base shows as
        // needs Jigglypuff, and crafting it sends nothing.
        game.run("click 60 170");
        String last = game.run("render");
        assertTrue(last.contains("'3 / 3'") && last.contains("'Scream Tail'") && last.contains("needs Jigglypuff"), last);
        assertFalse(game.run(SYNTHESIZE).contains("server got"));
        // Stepping forward twice from 3 wraps to 1 and then 2. Met costs show ✓ and unmet costs
        // show ✗.
        game.run("click 578 170", "click 578 170");
        String recipe = game.run("render");
        assertTrue(recipe.contains("'2 / 3'") && recipe.contains("'✓ 5 Future DNA'") && recipe.contains("'✗ 1 Booster'"), recipe);
    }

    @Test
    void craftResultClampsTheIndexAndEmptySnapshotsOfferNothing() {
        // Stepping back from 1 wraps to 3. The failed result's snapshot keeps only the first
        // option, so the index is clamped to 1 / 1 and the message is shown.
        game.run("recv asc-essentials:open_synth '{\"options\":" + OPTIONS + "}'", PREV);
        assertTrue(game.run("render").contains("'3 / 3'"));
        game.run("recv asc-essentials:craft_result '{\"success\":false,\"message\":\"Not enough DNA\","
                + "\"snapshot\":{\"options\":" + OPTIONS.substring(0, OPTIONS.indexOf(",{\"partySlot\":3")) + "]}}'");
        String clamped = game.run("render");
        assertTrue(clamped.contains("'Not enough DNA'") && clamped.contains("'1 / 1'"), clamped);

        // An empty snapshot shows the no-base message and hides the Synthesize button. Neither
        // that button nor next sends anything.
        game.run("recv asc-essentials:craft_result '{\"success\":true,\"message\":\"Done\",\"snapshot\":{\"options\":[]}}'");
        String empty = game.run("render");
        assertTrue(empty.contains("'No eligible base Pokémon'") && !empty.contains("Synthesize'"), empty);
        assertFalse(game.run(SYNTHESIZE, NEXT).contains("server got"));
    }
}
