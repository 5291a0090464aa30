/*
 * Sets up the client side of a group of screens that exchange JSON over custom payloads. Start-up
 * registers each payload type in both directions, then attaches one receiver per server-to-client
 * type. Each receiver reads the payload's JSON string and defers the rest through
 * context.client().execute. The deferred task parses the JSON with the shared Gson instance into a
 * snapshot or outcome, then either builds a new screen or hands the data to the screen already
 * showing. Result and update payloads reach only a screen of the matching class and are otherwise
 * dropped. After the receivers, HUD, keybind and command helpers are registered, and a join hook
 * announces the UI channels.
 */
package com.sollaza.clientui;

import com.sollaza.clientui.battlepass.BattlePassScreen;
import com.sollaza.clientui.battlepass.BattlePassSnapshot;
import com.sollaza.clientui.battlepass.ClaimResultPayload;
import com.sollaza.clientui.battlepass.OpenBattlePassPayload;
import com.sollaza.clientui.battlepass.OpenSpinPayload;
import com.sollaza.clientui.battlepass.RequestClaimPayload;
import com.sollaza.clientui.battlepass.RequestSpinPayload;
import com.sollaza.clientui.battlepass.SpinOutcome;
import com.sollaza.clientui.battlepass.SpinResultPayload;
import com.sollaza.clientui.battlepass.SpinScreen;
import com.sollaza.clientui.battlepass.SpinSnapshot;
import com.sollaza.clientui.crates.BannerScreen;
import com.sollaza.clientui.crates.BannerSnapshot;
import com.sollaza.clientui.crates.HistoryPayload;
import com.sollaza.clientui.crates.HistoryScreen;
import com.sollaza.clientui.crates.HistorySnapshot;
import com.sollaza.clientui.crates.OpenBannerPayload;
import com.sollaza.clientui.crates.PullOutcome;
import com.sollaza.clientui.crates.PullResultPayload;
import com.sollaza.clientui.crates.RatesPayload;
import com.sollaza.clientui.crates.RatesScreen;
import com.sollaza.clientui.crates.RatesSnapshot;
import com.sollaza.clientui.crates.RequestHistoryPayload;
import com.sollaza.clientui.crates.RequestPullPayload;
import com.sollaza.clientui.crates.RequestRatesPayload;
import com.sollaza.clientui.gear.GearScreen;
import com.sollaza.clientui.gear.OpenGearScreenPayload;
import com.sollaza.clientui.help.HelpKeybind;
import com.sollaza.clientui.hud.SidebarDiagnosticCommand;
import com.sollaza.clientui.hud.SidebarHud;
import com.sollaza.clientui.hud.SidebarKeybind;
import com.sollaza.clientui.quests.OpenQuestsPayload;
import com.sollaza.clientui.quests.QuestsKeybind;
import com.sollaza.clientui.quests.QuestsScreen;
import com.sollaza.clientui.quests.QuestsSnapshot;
import com.sollaza.clientui.quests.QuestsUpdatePayload;
import com.sollaza.clientui.quests.RequestCommissionPayload;
import com.sollaza.clientui.quests.RequestQuestsPayload;
import com.sollaza.clientui.synth.CraftOutcome;
import com.sollaza.clientui.synth.CraftResultPayload;
import com.sollaza.clientui.synth.OpenSynthesizerPayload;
import com.sollaza.clientui.synth.ParadoxScreen;
import com.sollaza.clientui.synth.RequestCraftPayload;
import com.sollaza.clientui.synth.SynthSnapshot;
import com.sollaza.clientui.ui.UiChannels;
import com.google.gson.Gson;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side entry point for CobbleAsia's custom in-game UI.
 * <p>
 * Registers the payload channels and native Fabric screens for:
 * <ul>
 *   <li>{@link BannerScreen} — gacha banner with pull buttons +
 *       reveal overlay</li>
 *   <li>{@link ParadoxScreen} — synthesizer with craft results</li>
 *   <li>{@link BattlePassScreen} — battle-pass track with claim
 *       results</li>
 *   <li>{@link SpinScreen} — prize-wheel mini-game</li>
 *   <li>{@link QuestsScreen} — quest hub</li>
 *   <li>{@link GearScreen} — equipment gallery</li>
 * </ul>
 */
public class AscClientUi implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("asc-clientui");
    /**
     * One Gson instance is created once and reused by every receiver below to parse each payload's
     * JSON.
     */
    private static final Gson GSON = new Gson();

    /**
     * Runs all registration in a fixed order: payload types first, then the receivers that refer
     * to those IDs, then the HUD and keybind helpers. Moving a receiver above the registration of
     * its type would attach a handler for an ID the registry does not yet know.
     */
    @Override
    public void onInitializeClient() {
        // Register payload types defensively.
        registerS2C(OpenBannerPayload.ID, OpenBannerPayload.CODEC);
        registerS2C(PullResultPayload.ID, PullResultPayload.CODEC);
        registerS2C(HistoryPayload.ID, HistoryPayload.CODEC);
        registerS2C(RatesPayload.ID, RatesPayload.CODEC);
        // Client-to-server types go into the playC2S registry and get no receiver in this class,
        // because they travel toward the server rather than arriving here.
        registerC2S(RequestPullPayload.ID, RequestPullPayload.CODEC);
        registerC2S(RequestHistoryPayload.ID, RequestHistoryPayload.CODEC);
        registerC2S(RequestRatesPayload.ID, RequestRatesPayload.CODEC);
        // Synthesizer channel
        registerS2C(OpenSynthesizerPayload.ID, OpenSynthesizerPayload.CODEC);
        registerS2C(CraftResultPayload.ID, CraftResultPayload.CODEC);
        registerC2S(RequestCraftPayload.ID, RequestCraftPayload.CODEC);
        // Battle-pass channel
        registerS2C(OpenBattlePassPayload.ID, OpenBattlePassPayload.CODEC);
        registerS2C(ClaimResultPayload.ID, ClaimResultPayload.CODEC);
        registerS2C(OpenSpinPayload.ID, OpenSpinPayload.CODEC);
        registerS2C(SpinResultPayload.ID, SpinResultPayload.CODEC);
        registerC2S(RequestClaimPayload.ID, RequestClaimPayload.CODEC);
        registerC2S(RequestSpinPayload.ID, RequestSpinPayload.CODEC);
        // Quests channel
        registerS2C(OpenQuestsPayload.ID, OpenQuestsPayload.CODEC);
        registerS2C(QuestsUpdatePayload.ID, QuestsUpdatePayload.CODEC);
        registerC2S(RequestQuestsPayload.ID, RequestQuestsPayload.CODEC);
        registerC2S(RequestCommissionPayload.ID, RequestCommissionPayload.CODEC);

        // Banner screen open payload
        ClientPlayNetworking.registerGlobalReceiver(OpenBannerPayload.ID, (payload, context) -> {
            // The JSON string is taken from the payload before the task is queued, so the lambda
            // captures only a String. Any exception from fromJson, such as malformed JSON, ends
            // the task with no screen change and nothing logged.
            final String json = payload.json();
            context.client().execute(() -> {
                BannerSnapshot snap;
                try {
                    snap = GSON.fromJson(json, BannerSnapshot.class);
                } catch (Exception e) {
                    // Malformed snapshot: ignore silently.
                    return;
                }
                // Beyond the null check, a banner snapshot must also carry a bannerName, so a
                // payload of just {} parses into an object with a null name and opens nothing.
                // Gson also yields null for a JSON null literal.
                if (snap == null || snap.bannerName == null) return;
                // A new BannerScreen is built for every open payload rather than updating one that
                // is already showing.
                class_310.method_1551().method_1507(new BannerScreen(snap));
            });
        });

        // Pull result → show reveal overlay on current screen.
        ClientPlayNetworking.registerGlobalReceiver(PullResultPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                PullOutcome outcome;
                try {
                    outcome = GSON.fromJson(json, PullOutcome.class);
                } catch (Exception e) {
                    return;
                }
                if (outcome == null) return;
                // The current screen is read when the task runs, not when the payload arrives. If
                // the player has left the BannerScreen by then, for example by closing it before
                // the pull result came back, the instanceof test fails and the outcome is
                // discarded.
                class_437 current = class_310.method_1551().field_1755;
                if (current instanceof BannerScreen bs) {
                    bs.showReveal(outcome);
                }
            });
        });

        // History snapshot → refresh the open HistoryScreen.
        ClientPlayNetworking.registerGlobalReceiver(HistoryPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                HistorySnapshot snap;
                try { snap = GSON.fromJson(json, HistorySnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                class_437 current = class_310.method_1551().field_1755;
                // A history snapshot never opens a screen on its own; it only refreshes a
                // HistoryScreen that is already showing, so one that arrives while another screen
                // is up is lost.
                if (current instanceof HistoryScreen hs) {
                    hs.applySnapshot(snap);
                }
            });
        });

        // Rates snapshot → open (or refresh) RatesScreen.
        ClientPlayNetworking.registerGlobalReceiver(RatesPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                RatesSnapshot snap;
                try { snap = GSON.fromJson(json, RatesSnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                class_437 current = class_310.method_1551().field_1755;
                // Rates are the only result type that can also open a screen. If a RatesScreen is
                // current it is updated in place; otherwise a new one is built with null as its
                // first constructor argument.
                if (current instanceof RatesScreen rs) {
                    rs.applySnapshot(snap);
                } else {
                    class_310.method_1551().method_1507(new RatesScreen(null, snap));
                }
            });
        });

        // Synth screen open.
        ClientPlayNetworking.registerGlobalReceiver(OpenSynthesizerPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                SynthSnapshot snap;
                try { snap = GSON.fromJson(json, SynthSnapshot.class); }
                catch (Exception e) { return; }
                // Unlike the banner path, no field of the synth snapshot is checked beyond the
                // object itself being non-null.
                if (snap == null) return;
                class_310.method_1551().method_1507(new ParadoxScreen(snap));
            });
        });

        // Craft result → pass to the active ParadoxScreen.
        ClientPlayNetworking.registerGlobalReceiver(CraftResultPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                CraftOutcome outcome;
                try { outcome = GSON.fromJson(json, CraftOutcome.class); }
                catch (Exception e) { return; }
                if (outcome == null) return;
                class_437 current = class_310.method_1551().field_1755;
                // A craft outcome that arrives while some other screen is open is dropped and is
                // not queued for later.
                if (current instanceof ParadoxScreen ps) {
                    ps.onCraftResult(outcome);
                }
            });
        });

        // Battle Pass open.
        ClientPlayNetworking.registerGlobalReceiver(OpenBattlePassPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                BattlePassSnapshot snap;
                try { snap = GSON.fromJson(json, BattlePassSnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                class_310.method_1551().method_1507(new BattlePassScreen(snap));
            });
        });

        // Battle Pass claim result → update the active screen in place
        // with the new snapshot and toast.
        ClientPlayNetworking.registerGlobalReceiver(ClaimResultPayload.ID, (payload, context) -> {
            final String json = payload.json();
            // The toast string is read alongside the JSON and passed on unparsed, so a malformed
            // JSON body drops the toast as well.
            final String toast = payload.toast();
            context.client().execute(() -> {
                BattlePassSnapshot snap;
                try { snap = GSON.fromJson(json, BattlePassSnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                class_437 current = class_310.method_1551().field_1755;
                // A claim result carries a whole BattlePassSnapshot rather than a change, so
                // applyUpdate can swap the screen's state in one step. With no BattlePassScreen
                // open, both the snapshot and the toast are dropped.
                if (current instanceof BattlePassScreen bps) {
                    bps.applyUpdate(snap, toast);
                }
            });
        });

        // Spin wheel open.
        ClientPlayNetworking.registerGlobalReceiver(OpenSpinPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                SpinSnapshot snap;
                try { snap = GSON.fromJson(json, SpinSnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                // As with the other open payloads, a second OpenSpinPayload builds a fresh
                // SpinScreen instead of reusing one.
                class_310.method_1551().method_1507(new SpinScreen(snap));
            });
        });

        // Spin result → push to the active SpinScreen.
        ClientPlayNetworking.registerGlobalReceiver(SpinResultPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                SpinOutcome outcome;
                try { outcome = GSON.fromJson(json, SpinOutcome.class); }
                catch (Exception e) { return; }
                if (outcome == null) return;
                class_437 current = class_310.method_1551().field_1755;
                // The spin outcome reaches only a SpinScreen that is current when the task runs;
                // otherwise it is discarded.
                if (current instanceof SpinScreen ss) {
                    ss.onSpinResult(outcome);
                }
            });
        });

        // Gear screen — opens GearScreen when the payload carries at
        // least one season.
        try {
            // The gear type is registered inline with the same duplicate-tolerant try/catch that
            // registerS2C uses, and before its receiver is attached.
            PayloadTypeRegistry.playS2C()
                .register(OpenGearScreenPayload.ID,
                          OpenGearScreenPayload.CODEC);
        } catch (IllegalArgumentException ignored) {
            // Already registered.
        }
        ClientPlayNetworking.registerGlobalReceiver(
            OpenGearScreenPayload.ID,
            (payload, context) -> context.client().execute(() -> {
                // The gear payload's codec already yields a decoded data object, so there is no
                // Gson step and no parse failure to catch here. A null data object or an empty
                // seasons list leaves the current screen unchanged.
                if (payload.data() == null || payload.data().seasons.isEmpty()) return;
                class_310.method_1551().method_1507(
                    new GearScreen(payload.data()));
            }));

        // Quests hub open.
        ClientPlayNetworking.registerGlobalReceiver(OpenQuestsPayload.ID, (payload, context) -> {
            final String json = payload.json();
            context.client().execute(() -> {
                QuestsSnapshot snap;
                try { snap = GSON.fromJson(json, QuestsSnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                // The quests hub is opened with a new QuestsScreen each time; later changes arrive
                // through QuestsUpdatePayload instead.
                class_310.method_1551().method_1507(new QuestsScreen(snap));
            });
        });

        // Quests update → route through applyUpdate so the active
        // screen swaps state in place instead of being re-opened.
        ClientPlayNetworking.registerGlobalReceiver(QuestsUpdatePayload.ID, (payload, context) -> {
            final String json = payload.json();
            final String toast = payload.toast();
            context.client().execute(() -> {
                QuestsSnapshot snap;
                try { snap = GSON.fromJson(json, QuestsSnapshot.class); }
                catch (Exception e) { return; }
                if (snap == null) return;
                class_437 current = class_310.method_1551().field_1755;
                // As with the battle pass, an update is applied only when a QuestsScreen is
                // current, and snapshot and toast are handed over together.
                if (current instanceof QuestsScreen qs) {
                    qs.applyUpdate(snap, toast);
                }
            });
        });

        // ── HUD + Quests quick-access ─────────────────────────────
        UiChannels.register();
        // Announce our UI channels to the server once connected.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // JOIN fires on every connection, so the channels are announced again after each
            // reconnect, not only on the first join.
            UiChannels.announce();
        });
        QuestsKeybind.register();
        HelpKeybind.register();
        SidebarHud.register();
        SidebarKeybind.register();
        SidebarDiagnosticCommand.register();

        // Reached even when some payload types were already registered, because the helpers below
        // swallow that error instead of throwing.
        LOGGER.info("CobbleAsia Client UI ready \u2014 custom screens + HUD sidebar registered.");
    }

    // ── Registration helpers ──────────────────────────────────────

    private static <T extends class_8710> void registerS2C(
            class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        // PayloadTypeRegistry throws IllegalArgumentException when an ID is already registered;
        // catching it here lets start-up continue when the type is already present. The generic
        // bound ties the codec's output type to the ID's type, so a mismatched ID and codec pair
        // fails to compile.
        try { PayloadTypeRegistry.playS2C().register(id, codec); }
        catch (IllegalArgumentException ignored) {}
    }

    /**
     * Same pattern as registerS2C, but targets the client-to-server registry used for the request
     * payloads.
     */
    private static <T extends class_8710> void registerC2S(
            class_8710.class_9154<T> id, class_9139<? super class_2540, T> codec) {
        try { PayloadTypeRegistry.playC2S().register(id, codec); }
        catch (IllegalArgumentException ignored) {}
    }
}
