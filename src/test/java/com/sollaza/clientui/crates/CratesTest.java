/*
 * Covers the crate banner screens: the banner page and its wish buttons, the pull reveal, pull
 * history with a scope filter and paging, and the rates screen. Each server document is a recv
 * line carrying JSON. The test checks the rendered text and the request payloads the client sends.
 * The banner helper splices extra keys in before the closing brace, so some documents repeat a key
 * that banner already set.
 */
package com.sollaza.clientui.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class CratesTest {
    /**
     * Click points for wishing once, wishing ten times, and the history and details buttons in the
     * header.
     */
    private static final String WISH_1 = "click 200 320";
    private static final String WISH_10 = "click 400 320";
    private static final String HISTORY = "click 470 28";
    private static final String DETAILS = "click 400 28";

    private final Game game = new Game();

    private static String banner(String extra) {
        return "recv asc-crates:open_banner '{\"bannerName\":\"summer\",\"title\":\"Summer Banner\",\"balance\":5000,"
                + "\"balanceText\":\"5,000\",\"cost1\":160,\"cost10\":1600,\"pitySince\":3,\"hardPity\":250" + extra + "}'";
    }

    /**
     * Builds a RARE history entry. The fixed time keeps entries identical apart from banner and
     * name.
     */
    private static String entry(String banner, String name) {
        return "{\"time\":1700000000000,\"banner\":\"" + banner + "\",\"name\":\"" + name + "\",\"tier\":\"RARE\"}";
    }

    @Test
    void bannerWishAndReveal() {
        String page = game.run(banner(""), "render");
        assertTrue(page.contains("'Summer Banner'") && page.contains("'Pity 3/250'") && page.contains("5,000'"), page);
        // With cost10 1600 against a balance of 5000, ten wishes are affordable and send the
        // banner name with count 10.
        assertTrue(game.run(WISH_10).contains("server got asc-crates:request_pull RequestPullPayload[banner=summer, count=10]"));

        String cards = "[{\"name\":\"Zekrom\",\"tier\":\"GRAND_PRIZE\",\"was5050\":true,\"won5050\":true},"
                + "{\"name\":\"Kyurem\",\"tier\":\"GRAND_PRIZE\",\"wasPity\":true},{\"name\":\"Ultra Ball\",\"tier\":\"RARE\"}]";
        // The three cards arrive with a new balance text and pity 0. The banner shows those values
        // only after the reveal is dismissed.
        game.run("recv asc-crates:pull_result '{\"bannerName\":\"summer\",\"cards\":" + cards
                + ",\"balance\":3400,\"balanceText\":\"3,400\",\"pitySince\":0}'");
        // Five ticks in, the cards are still hidden. The next click shows all of them along with
        // their 50/50 and pity badges.
        assertFalse(game.run("tick 5", "render").contains("Zekrom"));
        game.run("click 10 10");
        String reveal = game.run("render");
        assertTrue(reveal.contains("'Zekrom'") && reveal.contains("'Won 50/50!'") && reveal.contains("'PITY'")
                && reveal.contains("'Ultra Ball'") && reveal.contains("Click to continue"), reveal);
        // A second click closes the reveal, and the banner shows the updated pity and balance.
        game.run("click 10 10");
        String after = game.run("render");
        assertTrue(after.contains("'Pity 0/250'") && after.contains("3,400'") && !after.contains("Zekrom"), after);
    }

    @Test
    void wishButtonsFollowTheOpenMode() {
        // In KEY_ONLY mode, 5 keys at one key per pull allow a single wish but not ten.
        game.run(banner(",\"openMode\":\"KEY_ONLY\",\"keyCount\":5,\"keysPerPull\":1"));
        assertTrue(game.run("render").contains("'Keys: 5'"));
        assertTrue(game.run(WISH_1).contains("count=1]"));
        assertFalse(game.run(WISH_10).contains("server got"));

        // In CURRENCY_OR_KEY mode, a balance of 0 still allows ten wishes because the 10 keys
        // cover them.
        game.run(banner(",\"openMode\":\"CURRENCY_OR_KEY\",\"balance\":0,\"keyCount\":10"));
        assertTrue(game.run(WISH_10).contains("count=10]"));

        // Without openMode the 10 keys do not count. Balance 1000 covers cost1 160 but not cost10
        // 1600. Because banner already set balance 5000 earlier in the same object, this passes
        // only if the later duplicate key wins.
        game.run(banner(",\"balance\":1000,\"keyCount\":10"));
        assertTrue(game.run(WISH_1).contains("count=1]"));
        assertFalse(game.run(WISH_10).contains("server got"));
    }

    @Test
    void aBannerWithoutTitleOrArtStillDrawsAndWishes() {
        // With title null and no balance text, the page still renders with a bare '.png' label and
        // no error, and wishing still works.
        game.run("recv asc-crates:open_banner '{\"bannerName\":\"summer\",\"title\":null,\"balance\":5000,\"cost1\":160}'");
        String page = game.run("render");
        assertTrue(page.contains("'.png'") && !page.contains("error"), page);
        assertTrue(game.run(WISH_1).contains("count=1]"));
    }

    @Test
    void droppedBannersAndStrayHistoryOpenNothing() {
        // A null bannerName and a truncated document both open nothing. A history document with no
        // banner screen open is ignored.
        assertFalse(game.run("recv asc-crates:open_banner '{\"bannerName\":null,\"title\":\"x\"}'").contains("screen:"));
        assertFalse(game.run("recv asc-crates:open_banner '{\"bannerName\":'").contains("screen:"));
        assertFalse(game.run("recv asc-crates:pull_history '{\"bannerName\":\"summer\"}'").contains("screen:"));
    }

    @Test
    void historyFiltersByScopeAndPages() {
        game.run(banner(""));
        // The history button sends the request for the current banner and opens the history screen
        // before any entries arrive.
        String open = game.run(HISTORY);
        assertTrue(open.contains("server got asc-crates:request_history RequestHistoryPayload[banner=summer]")
                && open.contains("screen: HistoryScreen"), open);
        // One winter entry followed by nine summer entries, ten in all.
        StringBuilder entries = new StringBuilder(entry("winter", "Kyurem"));
        for (int i = 1; i <= 9; i++) entries.append(',').append(entry("summer", "Ball " + i));
        game.run("recv asc-crates:pull_history '{\"bannerName\":\"summer\",\"entries\":[" + entries + "]}'");

        String mine = game.run("render");
        // Scoped to summer, the nine entries span two pages and the winter pull is hidden. The
        // click moves to page 2 where Ball 9 is shown, and scrolling up returns to page 1.
        assertTrue(mine.contains("Ball 1'") && !mine.contains("Kyurem") && mine.contains("'Page 1 / 2"), mine);
        game.run("click 120 325");
        assertTrue(game.run("render").contains("Ball 9'"));
        game.run("scroll 300 200 1");
        assertTrue(game.run("render").contains("'Page 1 / 2"));

        // Switching the scope to all shows the winter entry and counts 10 pulls.
        game.run("click 200 54");
        String all = game.run("render");
        assertTrue(all.contains("Kyurem") && all.contains("10 pulls"), all);
        // The back button reopens the banner screen. Only the last printed line is compared.
        assertEquals("screen: BannerScreen", game.run("click 550 36").trim().lines().reduce((a, b) -> b).orElseThrow());
    }

    @Test
    void ratesNeedTheDeclaredChannelAndOpenFromTheServer() {
        // While only request_pull is declared, the Details button is not drawn; it appears once
        // every channel is available.
        game.run(banner(""), "channels asc-crates:request_pull");
        assertFalse(game.run("render").contains("'Details'"));
        game.run("channels all");
        String open = game.run(DETAILS);
        assertTrue(open.contains("server got asc-crates:request_rates RequestRatesPayload[banner=summer]")
                && open.contains("screen: RatesScreen"), open);
        String rates = "recv asc-crates:rate_details '{\"bannerName\":\"summer\",\"grandRate\":1.6,\"groups\":["
                + "{\"label\":\"Grand\",\"entries\":[{\"name\":\"Zekrom\",\"tier\":\"GRAND_PRIZE\"}]},"
                + "{\"label\":\"Rare\",\"entries\":[{\"name\":\"Ultra Ball\",\"tier\":\"RARE\"}]}]}'";
        game.run(rates);
        String shown = game.run("render");
        assertTrue(shown.contains("'Grand'") && shown.contains("'Rare'") && shown.contains("'Rules'")
                && shown.contains("Zekrom") && shown.contains("'← Back'"), shown);

        // After two presses of key 256, a rate_details document with no banner name opens
        // RatesScreen on its own.
        game.run("key 256", "key 256");
        StringBuilder many = new StringBuilder();
        for (int i = 1; i <= 20; i++) many.append(i == 1 ? "" : ",").append("{\"name\":\"Item ").append(i).append("\"}");
        assertTrue(game.run("recv asc-crates:rate_details '{\"groups\":[{\"label\":\"Common\",\"entries\":[" + many + "]}]}'")
                .contains("screen: RatesScreen"));
        String first = game.run("render");
        // Opened that way, the screen shows Close instead of Back. The 20 entries fill four pages,
        // and Item 7 first appears after scrolling down one step.
        assertTrue(first.contains("'Close'") && first.contains("'Page 1 / 4'") && !first.contains("Item 7'"), first);
        assertTrue(game.run("scroll 300 200 -1", "render").contains("Item 7'"));
    }
}
