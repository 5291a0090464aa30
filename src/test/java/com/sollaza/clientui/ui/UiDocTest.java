/*
 * Checks server-driven UI documents through the Game harness: a ui_open message on the asc-gyms
 * namespace opens a UiScreen, and render output shows its title, chips, tabs, body, panel and
 * footer. Clicks and keys send ui_action payloads, whose decoded form the test server prints.
 * ui_update messages replace the document only for the same namespace and screenId, and join
 * announces ui_hello to the namespaces the server declares.
 */
package com.sollaza.clientui.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class UiDocTest {
    /**
     * Screen points that hit, in order, the Brock row, the disabled Surge row, the active Kanto
     * tab, the Johto tab, the Refresh and Close footer buttons and the panel's Warp button.
     */
    private static final String BRING = "click 200 120";
    private static final String SURGE_DISABLED = "click 200 212";
    private static final String KANTO_ACTIVE = "click 40 75";
    private static final String JOHTO = "click 120 75";
    private static final String REFRESH = "click 500 340";
    private static final String CLOSE = "click 580 340";
    private static final String WARP = "click 530 290";
    /**
     * The start of the line the test server prints for a decoded ui_action payload; each check
     * appends the expected action and value.
     */
    private static final String SENT = "server got asc-gyms:ui_action Action[channel=asc-gyms:ui_action, screenId=gyms.board, ";

    private final Game game = new Game();

    /**
     * Wraps a body in a full document whose other parts are fixed; keyLeft and keyRight map the
     * arrow keys to page actions.
     */
    private static String doc(String screenId, String body) {
        return "'{\"screenId\":\"" + screenId + "\",\"title\":\"Gym Board\",\"subtitle\":\"@key.asc-clientui.quests\","
                + "\"chips\":[{\"text\":\"Badges 3/8\"}],"
                + "\"tabs\":[{\"id\":\"kanto\",\"label\":\"Kanto\",\"active\":true},{\"id\":\"johto\",\"label\":\"Johto\"}],"
                + "\"body\":" + body + ","
                + "\"panel\":{\"title\":\"Next Badge\",\"lines\":[\"@\"],\"button\":{\"label\":\"Warp\",\"action\":\"warp\",\"value\":\"pewter\"}},"
                + "\"footer\":{\"buttons\":[{\"label\":\"Close\",\"action\":\"close\"},{\"label\":\"Refresh\",\"action\":\"refresh\"}]},"
                + "\"keyLeft\":{\"action\":\"page\",\"value\":\"prev\"},\"keyRight\":{\"action\":\"page\",\"value\":\"next\"}}'";
    }

    /**
     * Four rows: Surge is disabled, and the last title is an @-prefixed key that has no
     * translation.
     */
    private static final String LIST = "{\"rows\":[{\"title\":\"Brock\",\"desc\":\"Rock\",\"action\":\"challenge\",\"value\":\"brock\"},"
            + "{\"title\":\"Misty\",\"action\":\"challenge\",\"value\":\"misty\"},"
            + "{\"title\":\"Surge\",\"action\":\"challenge\",\"value\":\"surge\",\"enabled\":false},"
            + "{\"title\":\"@no.such.key\",\"action\":\"challenge\",\"value\":\"erika\"}]}";

    @Test
    void documentOpensRendersAndSendsRowClicks() {
        assertTrue(game.run("recv asc-gyms:ui_open " + doc("gyms.board", LIST)).contains("screen: UiScreen"));
        String shown = game.run("render");
        // '@key.asc-clientui.quests' must render as 'Open Commissions', an unknown key as its bare
        // name, and a lone '@' as itself.
        for (String text : new String[] {"'Gym Board'", "'Open Commissions'", "'Badges 3/8'", "'Kanto'", "'Johto'",
                "'Brock'", "'Surge'", "'no.such.key'", "'Next Badge'", "'@'", "'Warp'", "'Refresh'", "'Close'"}) {
            assertTrue(shown.contains(text), text + " in " + shown);
        }
        assertTrue(game.run(BRING).contains(SENT + "action=challenge, value=brock]"));
    }

    @Test
    void eachClickSendsItsOwnActionOrNothing() {
        game.run("recv asc-gyms:ui_open " + doc("gyms.board", LIST));
        assertFalse(game.run(SURGE_DISABLED).contains("server got"));
        // Clicking the tab that is already active sends nothing, and neither does a click on empty
        // space at the top.
        assertFalse(game.run(KANTO_ACTIVE).contains("server got"));
        assertFalse(game.run("click 300 10").contains("server got"));
        assertTrue(game.run(JOHTO).contains(SENT + "action=tab, value=johto]"));
        // A button without a value still sends one, as the empty string.
        assertTrue(game.run(REFRESH).contains(SENT + "action=refresh, value=]"));
        assertTrue(game.run(WARP).contains(SENT + "action=warp, value=pewter]"));
        // GLFW's left (263) and right (262) arrow keys send the document's keyLeft and keyRight
        // actions.
        assertTrue(game.run("key 263").contains(SENT + "action=page, value=prev]"));
        assertTrue(game.run("key 262").contains(SENT + "action=page, value=next]"));
        // Close shuts the screen on the client without sending anything to the server.
        String closed = game.run(CLOSE);
        assertTrue(closed.contains("screen: none") && !closed.contains("server got"), closed);
    }

    @Test
    void updatesReachOnlyTheirOwnScreen() {
        game.run("recv asc-gyms:ui_open " + doc("gyms.board", LIST));
        String newer = doc("gyms.board", "{\"rows\":[{\"title\":\"Giovanni\"}]}");
        // Neither an update with a different screenId on the right namespace nor one with the
        // right screenId on asc-pvp may change the open board, and their status text 'nope' must
        // not show.
        game.run("recv asc-gyms:ui_update " + doc("other", "{\"rows\":[{\"title\":\"Blaine\"}]}") + " 'nope'");
        game.run("recv asc-pvp:ui_update " + newer + " 'nope'");
        String unchanged = game.run("render");
        assertTrue(unchanged.contains("'Brock'") && !unchanged.contains("nope"), unchanged);
        // A matching update swaps the body and shows its last argument as a status line.
        game.run("recv asc-gyms:ui_update " + newer + " 'Board refreshed'");
        String updated = game.run("render");
        assertTrue(updated.contains("'Giovanni'") && updated.contains("'Board refreshed'") && !updated.contains("Brock"), updated);
    }

    @Test
    void documentsWithoutABodyOrMalformedOpenNothing() {
        // A null body and JSON cut off mid-object both leave the screen unchanged.
        assertFalse(game.run("recv asc-gyms:ui_open '{\"screenId\":\"x\",\"body\":null}'").contains("screen:"));
        assertFalse(game.run("recv asc-gyms:ui_open '{\"screenId\":'").contains("screen:"));
    }

    @Test
    void gridAndTextBodiesRenderAndLongListsScroll() {
        game.run("recv asc-gyms:ui_open " + doc("gyms.board",
                "{\"type\":\"grid\",\"columns\":3,\"rows\":[{\"title\":\"Potion\",\"right\":\"50\"},{\"title\":\"Elixir\"}]}"));
        String grid = game.run("render");
        assertTrue(grid.contains("'Potion'") && grid.contains("'50'") && grid.contains("'Elixir'"), grid);
        game.run("recv asc-gyms:ui_open " + doc("gyms.board", "{\"type\":\"text\",\"text\":[\"First line\",\"Second line\"]}"));
        String text = game.run("render");
        assertTrue(text.contains("'First line'") && text.contains("'Second line'"), text);

        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 12; i++) rows.append(i == 1 ? "" : ",").append("{\"title\":\"Row ").append(i).append("\"}");
        game.run("recv asc-gyms:ui_open " + doc("gyms.board", "{\"rows\":[" + rows + "]}"));
        // Twelve rows overflow the list, so Row 12 starts off screen.
        assertFalse(game.run("render").contains("'Row 12'"));
        // A scroll of -30 over the list moves it down to its end.
        game.run("scroll 200 200 -30");
        String end = game.run("render");
        // The quotes keep 'Row 1' from matching inside 'Row 12'.
        assertTrue(end.contains("'Row 12'") && !end.contains("'Row 1'"), end);
        // GLFW Home (268) returns to the top and End (269) to the bottom; then four Up (265)
        // presses scroll Row 12 out of view again.
        game.run("key 268");
        assertTrue(game.run("render").contains("'Row 1'"));
        game.run("key 269");
        assertTrue(game.run("render").contains("'Row 12'"));
        game.run("key 265", "key 265", "key 265", "key 265");
        assertFalse(game.run("render").contains("'Row 12'"));
    }

    @Test
    void joinAnnouncesTheVersionToDeclaredNamespaces() {
        String hello = game.run("join");
        // By default join sends one ui_hello per declared namespace, each with version 1.0.0. The
        // channels command then limits the declared ids to those listed, or to none.
        assertEquals(37, hello.lines().filter(l -> l.startsWith("server got ") && l.contains(":ui_hello Hello[")
                && l.endsWith("version=1.0.0]")).count(), hello);
        game.run("channels asc-gyms:ui_hello asc-gyms:ui_action");
        assertEquals(1, game.run("join").lines().filter(l -> l.contains("ui_hello")).count());
        game.run("channels none");
        assertFalse(game.run("join").contains("ui_hello"));
    }
}
