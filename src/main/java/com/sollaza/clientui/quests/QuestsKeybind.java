/*
 * Registers a rebindable key, default J, and publishes it to KeyHints under $quests. At the end of
 * each client tick, a press of that key sends the singleton RequestQuestsPayload to the server to
 * ask for the quest board. Nothing opens on the client here; any screen must follow from a server
 * reply.
 */
package com.sollaza.clientui.quests;

import com.sollaza.clientui.hud.KeyHints;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/** Binds a key (default J) and the {@code $quests} button token to "open the board". */
public final class QuestsKeybind {

    public static final String TOKEN = "$quests";

    private static class_304 questsKey;

    private QuestsKeybind() {
    }

    public static void register() {
        questsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.asc-clientui.quests",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "category.asc-clientui"));
        KeyHints.register(TOKEN, questsKey);

        // Queued presses are drained before anything else is checked, so presses made while a
        // screen is open or while not in a world are discarded and do not fire later. At most one
        // request is sent per tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean pressed = false;
            while (questsKey.method_1436()) {
                pressed = true;
            }
            if (!pressed) return;
            if (!canOpen(client)) return;
            ClientPlayNetworking.send(RequestQuestsPayload.INSTANCE);
        });
    }

    /** In-world, no screen open, and the request payload can be sent. */
    private static boolean canOpen(class_310 client) {
        // The canSend check skips the request when the server has not registered the request
        // channel, so no payload goes to a server that cannot take it.
        return client != null && client.field_1724 != null && client.field_1755 == null
                && ClientPlayNetworking.canSend(RequestQuestsPayload.ID);
    }
}
