/*
 * Registers a rebindable key, default U, and publishes it to KeyHints under $sidebar so sidebar
 * text can show the bound key's name. At the end of every client tick, any presses of that key
 * toggle SidebarHud's visibility. register() must run once before the key or the token can work.
 */
package com.sollaza.clientui.hud;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Binds a key (default U, rebindable in Controls) and the {@code $sidebar}
 * button token to {@link SidebarHud#toggle()}.
 */
public final class SidebarKeybind {

    public static final String TOKEN = "$sidebar";

    private static class_304 toggleKey;

    private SidebarKeybind() {
    }

    public static void register() {
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.asc-clientui.sidebar",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_U,
                "category.asc-clientui"));
        KeyHints.register(TOKEN, toggleKey);

        // The loop drains every press queued on the binding. However many presses arrived this
        // tick, toggle runs once, so the sidebar never flips back and forth within a single tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean pressed = false;
            while (toggleKey.method_1436()) {
                pressed = true;
            }
            if (pressed) {
                SidebarHud.toggle();
            }
        });
    }
}
