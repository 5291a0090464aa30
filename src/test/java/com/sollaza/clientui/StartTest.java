/*
 * Boots the game and checks what the client registers. Three payload channels must have codecs.
 * Exactly the three listed key bindings must exist, in that order. The /ascui command must answer
 * with the mod name and version. These registrations happen while Game is constructed, so the Game
 * is built before any registry lookup.
 */
package com.sollaza.clientui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void bootRegistersChannelsKeysAndCommand() {
        Game game = new Game();
        assertNotNull(PayloadTypeRegistry.playS2C().codec(class_2960.method_60655("asc-crates", "open_banner")));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(class_2960.method_60655("asc-crates", "request_pull")));
        assertNotNull(PayloadTypeRegistry.playS2C().codec(class_2960.method_60655("asc-forge", "open_gear")));
        // The list comparison is order-sensitive, so registering the bindings in another order, or
        // adding one, fails it.
        assertEquals(List.of("key.asc-clientui.quests", "key.asc-clientui.help", "key.asc-clientui.sidebar"),
                KeyBindingHelper.all().stream().map(b -> b.translationKey).toList());
        assertTrue(game.run("/ascui").contains("asc-clientui 1.0.0"));
    }
}
