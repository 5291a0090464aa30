package com.sollaza.clientui.help;

import com.sollaza.clientui.hud.KeyHints;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Binds the help hub to a key (default K, rebindable in Controls) and
 * to the {@code $help} button/chip action. Pressing it sends the
 * {@code /help} command to the server.
 */
public final class HelpKeybind {

    /**
     * Key under which this binding is registered with KeyHints, so sidebar text containing $help
     * shows the bound key.
     */
    public static final String TOKEN = "$help";

    private static class_304 helpKey;

    private HelpKeybind() {
    }

    public static void register() {
        helpKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.asc-clientui.help",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.asc-clientui"));
        KeyHints.register(TOKEN, helpKey);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean pressed = false;
            // Drain every queued press so several presses within one tick send the command once,
            // and none carry over to a later tick.
            while (helpKey.method_1436()) {
                pressed = true;
            }
            if (!pressed) return;
            // Presses are consumed before these checks, so a press made outside a world or behind
            // a screen is dropped, not replayed later.
            if (client == null || client.field_1724 == null) return;
            // Never fire while a screen is open.
            if (client.field_1755 != null) return;
            send(client);
        });
    }

    private static void send(class_310 client) {
        try {
            // Sent without the leading slash; any failure while sending is swallowed so the tick
            // handler keeps running.
            client.field_1724.field_3944.method_45730("help");
        } catch (Throwable ignored) {
        }
    }
}
