/*
 * Tests the quests board and the J and K keys. J asks the server for quests only when no screen is
 * open and the channel is available. K sends the help command under the same no-screen rule. The
 * board has daily and weekly tabs with progress, a claim that sends only while its state is
 * claimable, an update that replaces the snapshot, and reset countdowns that tick down.
 */
package com.sollaza.clientui.quests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollaza.clientui.Game;
import org.junit.jupiter.api.Test;

class QuestsTest {
    private static final String WEEKLY_TAB = "click 200 75";
    private static final String DAILY_TAB = "click 60 75";
    private static final String CLAIM = "click 530 224";
    private static final String REQUEST = "server got asc-battlepass:request_quests";

    private final Game game = new Game();

    private static String snapshot(String dailyState) {
        // The daily reset in 125 seconds shows as 2m. The weekly reset in 90061 seconds is 1 day,
        // 1 hour, 1 minute and 1 second, shown as 1d 1h. Only the daily state varies between
        // calls.
        return "'{\"seasonName\":\"Frost\",\"dailyResetSeconds\":125,\"weeklyResetSeconds\":90061,"
                + "\"daily\":[{\"name\":\"Catch 5\",\"progress\":3,\"required\":5},{\"name\":\"Battle 2\",\"progress\":2,"
                + "\"required\":2,\"done\":true},{\"name\":\"Hatch 1\",\"required\":1}],"
                + "\"weekly\":[{\"name\":\"Catch 50\",\"progress\":10,\"required\":50},{\"name\":\"Win 10\",\"required\":10}],"
                + "\"dailyDone\":1,\"dailyRequired\":3,\"dailyOrbs\":5,\"dailyState\":\"" + dailyState + "\","
                + "\"weeklyRequired\":2,\"weeklyOrbs\":20,\"weeklyState\":\"locked\"}'";
    }

    @Test
    void questsKeyAsksTheServerOnlyInTheWorld() {
        // With no screen open, J followed by a tick sends the request.
        assertTrue(game.run("key J", "tick").contains(REQUEST));

        game.run("recv asc-battlepass:open_quests " + snapshot("locked"));
        assertFalse(game.run("key J", "tick").contains(REQUEST));
        // With the channels turned off J sends nothing, and a tick on its own never sends.
        game.run("key 256", "channels none");
        assertFalse(game.run("key J", "tick").contains(REQUEST));
        game.run("channels all");
        assertFalse(game.run("tick").contains(REQUEST));
    }

    @Test
    void boardTabsClaimAndUpdate() {
        assertTrue(game.run("recv asc-battlepass:open_quests " + snapshot("claimable")).contains("screen: QuestsScreen"));
        String daily = game.run("render");
        assertTrue(daily.contains("'Catch 5'") && daily.contains("'3 / 5'") && daily.contains("'✓ DONE'")
                && daily.contains("'DAILY REWARD'") && daily.contains("'✦ CLAIM ✦'") && !daily.contains("Catch 50"), daily);

        game.run(WEEKLY_TAB);
        String weekly = game.run("render");
        assertTrue(weekly.contains("'Catch 50'") && weekly.contains("'LOCKED'") && !weekly.contains("'Catch 5'"), weekly);
        // On the weekly tab the locked claim sends nothing. On the daily tab with state claimable,
        // it sends the daily scope.
        assertFalse(game.run(CLAIM).contains("server got"));
        game.run(DAILY_TAB);
        assertTrue(game.run(CLAIM).contains("server got asc-battlepass:claim_commission RequestCommissionPayload[scope=daily]"));

        // The update, with state claimed and a message, refreshes the open board and disables the
        // claim.
        game.run("recv asc-battlepass:quests_update " + snapshot("claimed") + " '+5 Orbs claimed'");
        String updated = game.run("render");
        assertTrue(updated.contains("'CLAIMED'") && updated.contains("'+5 Orbs claimed'"), updated);
        assertFalse(game.run(CLAIM).contains("server got"));
        // Once the board is closed, a late update must not open it.
        game.run("key 256");
        assertFalse(game.run("recv asc-battlepass:quests_update " + snapshot("claimable") + " 'x'").contains("screen:"));
    }

    @Test
    void countdownsRunDownWithTicks() {
        game.run("recv asc-battlepass:open_quests " + snapshot("locked"));
        String fresh = game.run("render");
        assertTrue(fresh.contains("'· 2m'") && fresh.contains("'· 1d 1h'"), fresh);
        // At 20 ticks a second, 200 ticks take the daily reset from 125 to 115 seconds, which is 1
        // whole minute. After 2400 more ticks it has passed zero and shows 0m rather than a
        // negative value.
        game.run("tick 200");
        assertTrue(game.run("render").contains("'· 1m'"));
        game.run("tick 2400");
        assertTrue(game.run("render").contains("'· 0m'"));
    }

    @Test
    void helpKeySendsHelpOnlyWithNoScreen() {
        // With no screen open, K sends the help command. Once the board is open, K sends nothing.
        assertTrue(game.run("key K", "tick").contains("server got command: help"));
        game.run("recv asc-battlepass:open_quests " + snapshot("locked"));
        assertFalse(game.run("key K", "tick").contains("server got"));
    }
}
