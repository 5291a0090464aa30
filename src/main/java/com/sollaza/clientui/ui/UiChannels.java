/*
 * Registers six payload ids for each namespace in the list below: four that the server sends
 * (open, update, reel, sidebar) and two that the client sends (action, hello). Receivers for the
 * incoming ids copy the payload strings and pass the work to the client thread. There the JSON is
 * parsed with Gson and becomes a new screen, a patch to the open screen, a reel screen or a
 * sidebar slot. The outgoing ids are kept per namespace, so register must run before sendAction or
 * announce can reach any mod.
 */
package com.sollaza.clientui.ui;

import com.sollaza.clientui.AscClientUi;
import com.sollaza.clientui.hud.SidebarDoc;
import com.sollaza.clientui.hud.SidebarHud;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Registers the generic-UI channels for every ASC mod, listens for document
 * pushes, and offers {@link #sendAction} for button clicks.
 */
public final class UiChannels {

    /**
     * One shared instance parses every document; all parsing happens inside the execute callbacks,
     * on the client thread.
     */
    private static final Gson GSON = new Gson();

    /** All ASC mod namespaces. */
    private static final List<String> NAMESPACES = List.of(
            "asc-areazero", "asc-battlepass", "asc-battletower", "asc-bazaar",
            "asc-breeding", "asc-catchcombo", "asc-chestshop", "asc-claimblocks",
            "asc-clans", "asc-cosmetics", "asc-crates", "asc-dexquest", "asc-dungeons",
            "asc-essentials", "asc-fishing", "asc-forge", "asc-gts", "asc-gyms",
            "asc-jobs", "asc-leaderboard", "asc-legendspawns", "asc-levels", "asc-mail",
            "asc-mcmmo", "asc-npcs", "asc-pokeditor", "asc-pokewiki", "asc-pvp",
            "asc-raidboss", "asc-ranks", "asc-safari", "asc-solarpass",
            "asc-traininggrounds", "asc-transform", "asc-tutorial", "asc-voting",
            "asc-worldtweaks");

    /**
     * Only the outgoing ids are kept, keyed by namespace; insertion order follows NAMESPACES, so
     * announce walks the mods in list order.
     */
    private static final Map<String, class_8710.class_9154<UiPayloads.Action>> ACTION_IDS = new LinkedHashMap<>();
    private static final Map<String, class_8710.class_9154<UiPayloads.Hello>> HELLO_IDS = new LinkedHashMap<>();

    private UiChannels() {}

    public static void register() {
        for (String ns : NAMESPACES) {
            // Each id joins the namespace with a fixed path, so every mod gets its own six
            // channels, for example asc-gts:ui_open next to asc-bazaar:ui_open.
            var open = new class_8710.class_9154<UiPayloads.Open>(class_2960.method_60655(ns, "ui_open"));
            var update = new class_8710.class_9154<UiPayloads.Update>(class_2960.method_60655(ns, "ui_update"));
            var action = new class_8710.class_9154<UiPayloads.Action>(class_2960.method_60655(ns, "ui_action"));
            var reel = new class_8710.class_9154<UiPayloads.Reel>(class_2960.method_60655(ns, "ui_reel"));
            var hud = new class_8710.class_9154<UiPayloads.Hud>(class_2960.method_60655(ns, "hud_sidebar"));
            var hello = new class_8710.class_9154<UiPayloads.Hello>(class_2960.method_60655(ns, "ui_hello"));

            ACTION_IDS.put(ns, action);
            HELLO_IDS.put(ns, hello);

            // Each id is registered on its own, so one that is already taken
            // does not stop the rest from registering.
            reg(() -> PayloadTypeRegistry.playS2C().register(open, UiPayloads.Open.codecFor(open)));
            reg(() -> PayloadTypeRegistry.playS2C().register(update, UiPayloads.Update.codecFor(update)));
            reg(() -> PayloadTypeRegistry.playC2S().register(action, UiPayloads.Action.codecFor(action)));
            reg(() -> PayloadTypeRegistry.playS2C().register(reel, UiPayloads.Reel.codecFor(reel)));
            reg(() -> PayloadTypeRegistry.playS2C().register(hud, UiPayloads.Hud.codecFor(hud)));
            reg(() -> PayloadTypeRegistry.playC2S().register(hello, UiPayloads.Hello.codecFor(hello)));

            // The handler only reads the payload strings; the HUD, screen and reel changes run
            // later through execute on the client thread. The loop variable ns is captured so each
            // document is tagged with the mod that sent it.
            ClientPlayNetworking.registerGlobalReceiver(hud, (payload, context) -> {
                String json = payload.json();
                context.client().execute(() -> acceptHud(ns, json));
            });

            ClientPlayNetworking.registerGlobalReceiver(reel, (payload, context) -> {
                String json = payload.json();
                context.client().execute(() -> openReel(json));
            });

            ClientPlayNetworking.registerGlobalReceiver(open, (payload, context) -> {
                String json = payload.json();
                // Opening a document replaces whatever screen is current, including one from
                // another mod.
                context.client().execute(() -> openDoc(ns, json));
            });

            ClientPlayNetworking.registerGlobalReceiver(update, (payload, context) -> {
                String json = payload.json();
                // The toast is carried alongside the patch and handed to applyUpdate unchanged.
                String toast = payload.toast();
                context.client().execute(() -> updateDoc(ns, json, toast));
            });
        }
        AscClientUi.LOGGER.info("Generic UI protocol ready — {} namespaces registered.", NAMESPACES.size());
    }

    /**
     * Tells every ASC mod which build of the client mod is installed. Each
     * channel is sent only if the server on the other end actually declared it.
     */
    public static void announce() {
        // The version is looked up once per call and the same string goes to every mod.
        String version = modVersion();
        int sent = 0;
        for (var e : HELLO_IDS.entrySet()) {
            var id = e.getValue();
            try {
                // Each send sits in its own try, so one failing channel does not stop the rest.
                // Only successful sends are counted, and the log line appears only when at least
                // one went out.
                if (!ClientPlayNetworking.canSend(id)) continue;
                ClientPlayNetworking.send(new UiPayloads.Hello(id, version));
                sent++;
            } catch (Exception ignored) {}
        }
        if (sent > 0) AscClientUi.LOGGER.info("Announced client version {} to {} ASC mod(s).", version, sent);
    }

    /**
     * Any failure, including a missing mod container through orElse, gives "unknown", so announce
     * always has a string to send.
     */
    private static String modVersion() {
        try {
            return FabricLoader.getInstance()
                    .getModContainer("asc-clientui")
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("unknown");
        } catch (Throwable t) {
            return "unknown";
        }
    }

    /** Send a button press of screen {@code screenId} back to {@code namespace}. */
    public static void sendAction(String namespace, String screenId, String action, String value) {
        // A namespace that is not in the list, or a call made before register, returns silently.
        // Null action and value are sent as empty strings.
        var id = ACTION_IDS.get(namespace);
        if (id == null) return;
        if (!ClientPlayNetworking.canSend(id)) return; // server does not speak this yet
        ClientPlayNetworking.send(new UiPayloads.Action(id, screenId,
                action == null ? "" : action, value == null ? "" : value));
    }

    private static void openDoc(String namespace, String json) {
        UiDoc doc = parse(json);
        if (doc == null) return;
        class_310.method_1551().method_1507(new UiScreen(namespace, doc));
    }

    /** Patch for an open screen — ignored unless that screen is currently open. */
    private static void updateDoc(String namespace, String json, String toast) {
        UiDoc doc = parse(json);
        if (doc == null) return;
        // The patch applies only when the current screen is a UiScreen matching both namespace and
        // screenId. For example, an asc-gts update arrives while an asc-bazaar screen is open; it
        // is dropped and nothing is opened.
        if (class_310.method_1551().field_1755 instanceof UiScreen open
                && open.matches(namespace, doc.screenId)) {
            open.applyUpdate(doc, toast);
        }
    }

    /** Opens a casino-reel document. Malformed JSON is dropped, never fatal. */
    private static void openReel(String json) {
        try {
            ReelDoc doc = GSON.fromJson(json, ReelDoc.class);
            // A reel with a null or empty stage list opens no screen at all; it does not open and
            // then immediately finish. Reels carry no namespace.
            if (doc == null || doc.stages == null || doc.stages.isEmpty()) return;
            class_310.method_1551().method_1507(new ReelScreen(doc));
        } catch (Exception malformed) {
            AscClientUi.LOGGER.warn("Dropped a malformed reel document", malformed);
        }
    }

    /** Stores a sidebar document, or clears the slot on an empty payload. */
    private static void acceptHud(String namespace, String json) {
        // A blank payload is the server's way to remove this mod's sidebar. A malformed one also
        // clears the slot, so an outdated sidebar is not left on show.
        if (json == null || json.isBlank()) {
            SidebarHud.clear(namespace);
            return;
        }
        try {
            SidebarDoc doc = GSON.fromJson(json, SidebarDoc.class);
            SidebarHud.accept(namespace, doc);
        } catch (Exception malformed) {
            AscClientUi.LOGGER.warn("Dropped a malformed sidebar document", malformed);
            SidebarHud.clear(namespace);
        }
    }

    private static UiDoc parse(String json) {
        try {
            UiDoc doc = GSON.fromJson(json, UiDoc.class);
            // Null input or an explicit null body gives null here, so callers need only one check.
            // resolveText runs before the document reaches any screen.
            if (doc == null || doc.body == null) return null;
            UiTheme.resolveText(doc);
            return doc;
        } catch (Exception malformed) {
            AscClientUi.LOGGER.warn("Dropped a malformed UI document", malformed);
            return null;
        }
    }

    /** Registers quietly — a duplicate id must not abort the client. */
    private static void reg(Runnable registration) {
        // Only IllegalArgumentException is swallowed; any other failure still leaves register and
        // stops the namespace loop.
        try {
            registration.run();
        } catch (IllegalArgumentException ignored) {
            // The id is already registered.
        }
    }
}
