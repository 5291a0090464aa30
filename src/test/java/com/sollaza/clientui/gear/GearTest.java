/*
 * Tests the season gear gallery. The open_gear payload is typed in a token form that decodes into
 * seasons, categories and owned pieces. The gallery shows one season per page. It starts from the
 * payload's start page clamped to the season range, and paging stops at both ends. A codec round
 * trip checks that decoding reproduces what was encoded and consumes every byte.
 */
package com.sollaza.clientui.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import com.sollaza.clientui.ui.UiTheme;
import net.minecraft.class_1799;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class GearTest {
    /**
     * Each season gives its words, two items, a category count, and for each category a name, a
     * piece count and item-plus-level pairs. FROST owns the helmet at 1 and the chestplate at 3,
     * drawn as 'Lv I' and 'Lv III'. EMBER has empty items and a helmet at level 0.
     */
    private static final String FROST = "arctis 'Frost Season' 'Forged in ice' item:minecraft:book item:minecraft:nether_star "
            + "v:2 Armor v:2 item:minecraft:diamond_helmet v:1 item:minecraft:diamond_chestplate v:3 "
            + "Weapons v:1 item:minecraft:diamond_sword v:0";
    private static final String EMBER = "sol 'Ember Season' 'Forged in fire' item:empty item:empty "
            + "v:1 Armor v:1 item:minecraft:netherite_helmet v:0";

    private final Game game = new Game();

    @Test
    void galleryPagesSeasonsAndShowsChipTooltips() {
        // The leading v:1 v:2 is start page 1 of 2 seasons, so the gallery opens on the second
        // season, Ember. Long item names are cut with an ellipsis.
        assertTrue(game.run("recv asc-forge:open_gear v:1 v:2 " + FROST + " " + EMBER).contains("screen: GearScreen"));
        String second = game.run("render");
        assertTrue(second.contains("'Ember Season'") && second.contains("'Season 2 / 2'")
                && second.contains("'Netherit…'"), second);
        // This click pages back to Frost.
        game.run("click 267 116");
        String first = game.run("render");
        assertTrue(first.contains("'Frost Season'") && first.contains("'Season 1 / 2'") && first.contains("'Armor'")
                && first.contains("'Weapons'") && first.contains("'Diamond …'") && first.contains("'Lv I'")
                && first.contains("'Lv III'") && first.contains("'Owned'") && first.contains("'How to Get'"), first);
        // On the first season, key 263 leaves the page unchanged.
        assertTrue(game.run("key 263", "render").contains("'Season 1 / 2'"));
        // Rendering with the mouse over a chip draws that item's tooltip.
        assertTrue(game.run("render 170 325").contains("tooltip 'Book'"));
        assertTrue(game.run("key 262", "render").contains("'Season 2 / 2'"));
        // This click closes the gallery.
        assertTrue(game.run("click 484 86").contains("screen: none"));
    }

    @Test
    void emptyOrTruncatedPayloadsOpenNothing() {
        // Zero seasons opens nothing. A season cut off after its title fails to decode, prints an
        // error and opens nothing.
        assertFalse(game.run("recv asc-forge:open_gear v:0 v:0").contains("screen:"));
        String truncated = game.run("recv asc-forge:open_gear v:0 v:1 arctis 'Frost'");
        assertTrue(truncated.contains("error: could not decode asc-forge:open_gear") && !truncated.contains("screen:"), truncated);
    }

    @Test
    void startPageIsClampedAndPagingStopsAtTheEnds() {
        // Start page 9 is clamped to the last season, so key 262 stays on 2 / 2. Start page -1 is
        // clamped to the first season.
        game.run("recv asc-forge:open_gear v:9 v:2 " + FROST + " " + EMBER);
        assertTrue(game.run("key 262", "render").contains("'Season 2 / 2'"));
        game.run("recv asc-forge:open_gear v:-1 v:2 " + FROST + " " + EMBER);
        assertTrue(game.run("key 263", "render").contains("'Season 1 / 2'"));
    }

    @Test
    void codecReadsBackWhatItWrites() {
        GearScreenData data = new GearScreenData();
        data.startPage = 1;
        GearScreenData.Season season = new GearScreenData.Season();
        season.title = "Frost";
        season.info = UiTheme.itemOrEmpty("minecraft:book", 2);
        // A null set bonus and a null piece stack are both written, and both read back as empty
        // stacks.
        season.setBonus = null;
        GearScreenData.Category armor = new GearScreenData.Category();
        armor.name = "Armor";
        armor.pieces.add(new GearScreenData.Piece(UiTheme.itemOrEmpty("minecraft:diamond_helmet", 1), 3));
        armor.pieces.add(new GearScreenData.Piece(null, 0));
        season.categories.add(armor);
        data.seasons.add(season);

        class_9129 buf = new class_9129();
        OpenGearScreenPayload.CODEC.encode(buf, new OpenGearScreenPayload(data));
        GearScreenData back = OpenGearScreenPayload.CODEC.decode(buf).data();
        // Every encoded byte must be consumed, which shows the writer and reader agree field for
        // field.
        assertEquals(0, buf.readableBytes());
        GearScreenData.Season s = back.seasons.get(0);
        assertEquals(1, back.startPage);
        assertEquals("Frost", s.title);
        // The stack's count survives: the book keeps its count of 2.
        assertEquals("minecraft:book x2", s.info.toString());
        assertTrue(s.setBonus.method_7960());
        assertEquals("Armor", s.categories.get(0).name);
        assertEquals("minecraft:diamond_helmet", s.categories.get(0).pieces.get(0).stack.toString());
        assertEquals(3, s.categories.get(0).pieces.get(0).ownedLevel);
        class_1799 empty = s.categories.get(0).pieces.get(1).stack;
        assertTrue(empty.method_7960());
    }
}
