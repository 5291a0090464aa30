/*
 * Shows one banner from a BannerSnapshot. The bundled art is decoded, downsampled into a dynamic
 * texture sized for the panel at the current scale factor, and laid out above an info strip and a
 * row of wish buttons, with header buttons drawn over the art. Each frame recomputes the
 * countdown, pity colour, currency and button states from the snapshot. Wish buttons send a pull
 * request; showReveal, when called with an outcome, writes the new balance, keys and pity back
 * into that same snapshot and starts a tick-driven card reveal drawn over this screen. While a
 * reveal is set, the banner page and buttons are hidden and input only advances or dismisses it.
 */
package com.sollaza.clientui.crates;

import com.sollaza.clientui.render.CobblemonRender;
import com.sollaza.clientui.render.OrbIcon;
import com.sollaza.clientui.ui.UiTheme;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Banner page: the banner art with live pity/duration/currency info and wish buttons.
 * Also renders the pull reveal ({@link #showReveal}) in place on this screen.
 */
public class BannerScreen extends class_437 {

    /**
     * Shared, mutable state: showReveal writes into it, and the info strip and canAfford read it
     * back on every frame, so post-pull values appear once the reveal is dismissed.
     */
    private final BannerSnapshot snap;
    private final class_2960 art;          // bundled static texture
    private final class_2960 bannerTexId;  // dynamic texture holding the resampled art

    // Source texture size and the aspect-preserving scaled size fit to the panel.
    private static final int ART_SRC_W = 1024, ART_SRC_H = 576;
    /**
     * Start at the nominal 1024×576 and are replaced by the decoded size; layout divides by them,
     * so they still fix the aspect ratio when the art is missing.
     */
    private int srcW = ART_SRC_W, srcH = ART_SRC_H;
    /**
     * Selects the dynamic texture or drawPlaceholder when drawing, and gates the texture release
     * in method_25432.
     */
    private boolean artPresent;
    /**
     * Pixel size of the resampled texture; passed as both the UV region and the texture size so
     * the whole texture maps onto artW×artH.
     */
    private int scaledW = 1, scaledH = 1;

    // Layout (recomputed on init / resize).
    private int artX, artY, artW, artH;
    /**
     * Written by layout and copied into each ChromeButton at construction, so layout has to run
     * before the buttons are built.
     */
    private int wish1X, wish1Y, wish10X, wish10Y;
    private int wish1W = 150, wish10W = 170, wishH = 40;
    // Header overlay buttons drawn over the banner art — top-right: [Details][History][Close].
    private int closeX, closeY, closeSize = 20;
    private int historyX, historyY, historyW = 60, historyH = 20;
    private int detailsX, detailsY, detailsW = 60, detailsH = 20;

    // Full-width panel below the art carrying pity, duration and currency.
    private int barTop, barBot;

    private ChromeButton wish1Btn;
    private ChromeButton wish10Btn;
    private ChromeButton closeBtn;
    private ChromeButton historyBtn;
    private ChromeButton detailsBtn;

    // Gap between the header buttons and the banner art's edges.
    private static final int HDR_BTN_MARGIN = 6;

    // Base time for the live rotation countdown.
    private final long openedAtMs = System.currentTimeMillis();

    // ── Reveal state ──
    private PullOutcome reveal;
    /**
     * Counts calls to method_25393 since showReveal; every reveal timing is compared against it.
     */
    private int revealTick;
    /**
     * Parallel to reveal.cards by index; an entry is null when that card has no icon.
     */
    private List<class_1799> revealIcons;

    // Reveal timing in ticks: first card appears at CARD_START, each next one CARD_STAGGER later,
    // and each card takes CARD_IN ticks to pop in.
    private static final int CARD_START = 12;
    private static final int CARD_STAGGER = 3;
    private static final int CARD_IN = 6;

    private static final int GOLD = 0xFFFFD54A;
    private static final int PURPLE = 0xFFC77DFF;
    private static final int BLUE = 0xFF7FB2FF;

    // drawFittedText anchors.
    private static final int ANCHOR_LEFT = 0;
    private static final int ANCHOR_CENTER = 1;
    private static final int ANCHOR_RIGHT = 2;

    /**
     * Height of the info strip; its text sits 9 px below the strip top.
     */
    private static final int INFO_H = 26;
    private static final int BTN_H = 40;
    private static final int BTN_GAP = 12;

    public BannerScreen(BannerSnapshot snap) {
        // A null title becomes an empty string so the title text is never built from null.
        super(class_2561.method_43470(snap.title == null ? "" : snap.title));
        this.snap = snap;
        // The asset path comes from artKey, e.g. artKey "summer" gives
        // textures/gui/banner/summer.png in namespace asc.
        this.art = class_2960.method_60655("asc", "textures/gui/banner/" + snap.artKey + ".png");
        this.bannerTexId = class_2960.method_60655("asc", "banner_live");
    }

    @Override
    protected void method_25426() {
        // Decode the source, then re-sample it down to an area-averaged, aspect-preserving fit.
        class_1011 srcImg = null;
        // Reset on every run so a successful load from an earlier run cannot leave the flag set if
        // this load fails.
        artPresent = false;
        if (field_22787 != null) {
            Optional<class_3298> res = field_22787.method_1478().method_14486(art);
            if (res.isPresent()) {
                try (InputStream in = res.get().method_14482()) {
                    srcImg = class_1011.method_4309(in);
                    srcW = srcImg.method_4307();
                    srcH = srcImg.method_4323();
                    artPresent = true;
                } catch (Exception ignored) {
                    // A failed decode drops to the placeholder; srcW/srcH keep whatever values
                    // they held before.
                    artPresent = false;
                    srcImg = null;
                }
            }
        }

        // Must run before resampling, because the texture size is derived from artW/artH.
        layout();

        if (artPresent && srcImg != null && field_22787 != null) {
            try {
                // Fit at physical resolution so the art is sampled 1:1 at the current GUI scale.
                double sf = field_22787.method_22683().method_4495();
                // Example: artW 288 at a scale factor of 2 gives a 576-pixel-wide texture, so one
                // texture pixel covers one physical pixel.
                scaledW = Math.max(1, (int) Math.round(artW * sf));
                scaledH = Math.max(1, (int) Math.round(artH * sf));
                class_1011 scaled = resample(srcImg, scaledW, scaledH);
                class_1043 tex = new class_1043(scaled);
                tex.method_4527(false, false); // nearest-neighbor: keeps the art crisp at the fit size
                // Registered under bannerTexId, the same id the draw path and method_25432 use.
                field_22787.method_1531().method_4616(bannerTexId, tex);
            } catch (Exception ignored) {
                // Dynamic texture failed — degrade to the styled placeholder.
                artPresent = false;
            } finally {
                srcImg.close(); // NativeImage is a native allocation — free it unconditionally
            }
        }

        method_37067();

        // Two wish buttons; affordability follows the banner's open mode.
        wish1Btn = method_37063(
            new ChromeButton(wish1X, wish1Y, wish1W, wishH, "Wish \u00d71", () -> snap.cost1Text, false, b -> onWish(1)));
        // Cost lines are Suppliers read at draw time; the enabled state of both wish buttons is
        // recomputed on every frame from canAfford.
        wish10Btn = method_37063(
            new ChromeButton(wish10X, wish10Y, wish10W, wishH, "Wish \u00d710", () -> snap.cost10Text, false, b -> onWish(10)));

        // close/history/details button overlays
        closeBtn = method_37063(
            new ChromeButton(closeX, closeY, closeSize, closeSize, "\u2715", null, true, b -> { playClick(); method_25419(); }));
        // History and Details switch screens through openHistory/openDetails; only the close
        // button uses the square "✕" style.
        historyBtn = method_37063(
            new ChromeButton(historyX, historyY, historyW, historyH, "History", null, false, b -> { playClick(); openHistory(); }));
        detailsBtn = method_37063(
            new ChromeButton(detailsX, detailsY, detailsW, detailsH, "Details", null, false, b -> { playClick(); openDetails(); }));
    }

    private void layout() {
        // Example on a 480×270 screen: availW 440, availH min(162, 194)=162; the width fit gives
        // h=440*576/1024=247, which is too tall, so h=162 and w=162*1024/576=288, artX=96,
        // artY=max(12, 10)=12.
        int pad = 20;
        int infoArea = 88;
        int availW = field_22789 - pad * 2;
        int availH = field_22790 - infoArea - 20;
        availH = Math.min(availH, (int)(field_22790 * 0.72));
        int w = availW;
        int h = w * srcH / srcW;          // aspect-preserving exact fit
        if (h > availH) {
            // The 120 px floor applies even when availH is smaller, so on very short screens the
            // art can be taller than the space reserved for it.
            h = Math.max(120, availH);
            w = h * srcW / srcH;
        }
        artW = w;
        artH = h;
        artX = (field_22789 - w) / 2;
        // Vertically center the art + info panel + buttons block.
        artY = Math.max(12, (field_22790 - (h + infoArea)) / 2);

        // Info panel just below the art's bottom edge.
        barTop = artY + artH + 8;
        barBot = barTop + INFO_H;

        // Two wish buttons side by side beneath the panel.
        int btnW = (w - BTN_GAP) / 2;
        // Any odd pixel goes to the ×10 button: w=289 gives btnW=138 and wish10W=139.
        wish1W = btnW;
        wish10W = w - BTN_GAP - btnW;
        wishH = BTN_H;
        int btnY = barBot + 6;
        wish1X = artX;
        wish1Y = btnY;
        wish10X = artX + btnW + BTN_GAP;
        wish10Y = btnY;

        // Header overlay: close rightmost, then History and Details to its left.
        closeX = artX + artW - closeSize - HDR_BTN_MARGIN;
        closeY = artY + HDR_BTN_MARGIN;
        historyY = artY + HDR_BTN_MARGIN;
        // Example with the art's right edge at 384: closeX=384-20-6=358, historyX=358-60-6=292,
        // detailsX=292-60-6=226.
        historyX = closeX - historyW - HDR_BTN_MARGIN;
        detailsY = artY + HDR_BTN_MARGIN;
        detailsX = historyX - detailsW - HDR_BTN_MARGIN;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Dark backdrop so the art sits on a stage rather than floating on the world.
        ctx.method_25296(0, 0, field_22789, field_22790, 0xE6070912, 0xF2030408);

        // The banner page is hidden while the reveal plays.
        if (reveal == null) {
            if (artPresent) {
                // Draws the whole scaledW×scaledH texture into artW×artH GUI units, which the
                // scale factor maps back to one texture pixel per physical pixel.
                ctx.method_25293(bannerTexId, artX, artY, artW, artH, 0f, 0f, scaledW, scaledH, scaledW, scaledH);
            } else {
                drawPlaceholder(ctx);
            }
            drawBorder(ctx, artX - 1, artY - 1, artW + 2, artH + 2, 0xFF2B2F44); // frame

            // Info panel below the art, then the text on it.
            ctx.method_25296(artX, barTop, artX + artW, barBot, 0xE8121420, 0xE80B0D16);
            drawBorder(ctx, artX, barTop, artW, barBot - barTop, 0xFF2B2F44);
            int textY = barTop + 9;

            // Three-zone anchored line: pity (left), duration (center), currency (right).
            String dur = liveDurationText();
            boolean hasDur = !dur.isEmpty();
            // With a duration the line is split in thirds, otherwise in halves; artW 288 gives a
            // zone of 80 px (96-16) or 128 px (144-16), never below 40.
            int third = hasDur ? artW / 3 : artW / 2;
            int zone = Math.max(40, third - 16);
            String pityText = "Pity " + snap.pitySince + "/" + snap.hardPity
                + (snap.guaranteed ? "  \u2726 Guaranteed" : "");
            // Colour priority: guaranteed (pink) beats reaching softPity (red), which beats the
            // default yellow.
            int pityCol = snap.guaranteed ? 0xFFFF6BD6 : (snap.pitySince >= snap.softPity ? 0xFFFF5555 : 0xFFFFE066);
            drawFittedText(ctx, pityText, artX + 16, textY, pityCol, zone, ANCHOR_LEFT);
            if (hasDur) {
                drawFittedText(ctx, "\u23F3 " + dur, artX + artW / 2, textY, 0xFF9FE6FF, zone, ANCHOR_CENTER);
            }
            // Only KEY_ONLY shows the key count; every other mode shows the orb glyph followed by
            // balanceText.
            class_2561 cost = "KEY_ONLY".equals(snap.openMode)
                ? class_2561.method_43470("Keys: " + snap.keyCount)
                : class_2561.method_43473().method_10852(OrbIcon.glyph()).method_10852(class_2561.method_43470(" " + snap.balanceText));
            drawFittedText(ctx, cost, artX + artW - 16, textY, 0xFFC9A0FF, zone, ANCHOR_RIGHT);
        }

        boolean revealing = reveal != null;
        wish1Btn.field_22764 = !revealing;
        wish10Btn.field_22764 = !revealing;
        closeBtn.field_22764 = !revealing;
        // Visibility is reset on every frame, so the buttons reappear as soon as the reveal is
        // cleared.
        historyBtn.field_22764 = !revealing;
        // Details only when the server accepts rate requests.
        detailsBtn.field_22764 = !revealing && ClientPlayNetworking.canSend(RequestRatesPayload.ID);

        // Enable/disable wish buttons by mode.
        wish1Btn.field_22763 = canAfford(1);
        // Recomputed every frame, so a balance change written by showReveal takes effect without
        // rebuilding the buttons.
        wish10Btn.field_22763 = canAfford(10);

        // Draw the widgets.
        for (class_364 e : method_25396()) {
            // Only children of type class_339 are drawn here, after the banner art and before the
            // reveal layer.
            if (e instanceof class_339 w) w.method_25394(ctx, mouseX, mouseY, delta);
        }

        // Drawn last so the veil, flash and cards cover everything drawn before them.
        if (revealing) renderReveal(ctx);
    }

    private void onWish(int count) {
        playClick();
        sendPull(count);
    }

    // ── History ───────────────────────────────────────────────────────────────────────────

    private void openHistory() {
        if (field_22787 == null) return;
        field_22787.method_1507(new HistoryScreen(this, null));
        // Open, then request fresh data.
        ClientPlayNetworking.send(new RequestHistoryPayload(snap.bannerName));
    }

    private void openDetails() {
        if (field_22787 == null) return;
        field_22787.method_1507(new RatesScreen(this, null));
        // Same open-then-request order as openHistory, keyed by the banner's name.
        ClientPlayNetworking.send(new RequestRatesPayload(snap.bannerName));
    }

    /** Live countdown to the next rotation, or the server's static duration text. */
    private String liveDurationText() {
        // rotationRemainingMs is the time left when the screen opened; elapsed time is subtracted
        // live, e.g. 90000 ms left and 30 s open gives 60000 ms, shown as "1m 0s". Zero or a
        // negative value uses durationText, and a null there gives "", which hides the centre
        // zone.
        if (snap.rotationRemainingMs > 0L) {
            long left = snap.rotationRemainingMs - (System.currentTimeMillis() - openedAtMs);
            return left > 0L ? formatDuration(left) : "Rotating now";
        }
        return snap.durationText == null ? "" : snap.durationText;
    }

    private static String formatDuration(long ms) {
        if (ms < 0L) ms = 0L;
        // Example: 93784000 ms is 93784 s, which is 1 d 2 h 3 m 4 s, returned as "1d 2h 3m";
        // seconds are only shown below one hour.
        long total = ms / 1000L;
        long days = total / 86400L;
        long hours = total % 86400L / 3600L;
        long mins = total % 3600L / 60L;
        long secs = total % 60L;
        if (days > 0L) return days + "d " + hours + "h " + mins + "m";
        if (hours > 0L) return hours + "h " + mins + "m";
        if (mins > 0L) return mins + "m " + secs + "s";
        return secs + "s";
    }

    // ── Drawing helpers ───────────────────────────────────────────────────────────────────

    // Shared by featuredModel and showcaseIcon.
    private final Map<String, class_1799> placeholderModelCache = new HashMap<>();

    /** Best-effort Cobblemon item for a featured Pokémon name; empty stack if unavailable. */
    private class_1799 featuredModel(String displayName) {
        // computeIfAbsent also caches the empty-stack fallback, so a failed lookup is not retried
        // on every frame; the map is shared, so a string used both as a featured name and as a
        // showcase id resolves once, through whichever method asks first.
        return placeholderModelCache.computeIfAbsent(displayName, n -> {
            try {
                // Example: "Mr. Mime" becomes "mrmime".
                String species = n.toLowerCase().replaceAll("[^a-z0-9]", "");
                class_1799 st = CobblemonRender.createPokemonItem(species);
                return st == null ? class_1799.field_8037 : st;
            } catch (Throwable t) { return class_1799.field_8037; }
        });
    }

    /** Resolves one showcase entry ("pokemon:<species>" or an item id) to a placeholder model. */
    private class_1799 showcaseIcon(String id) {
        return placeholderModelCache.computeIfAbsent(id, key -> {
            try {
                // "pokemon:eevee" gives species "eevee"; any other string is treated as an item id
                // with count 1.
                if (key.startsWith("pokemon:")) {
                    class_1799 st = CobblemonRender
                        .createPokemonItem(key.substring("pokemon:".length()));
                    return st == null ? class_1799.field_8037 : st;
                }
                return UiTheme.itemOrEmpty(key, 1);
            } catch (Throwable t) { return class_1799.field_8037; }
        });
    }

    /** Placeholder when the bundled art asset is missing: title + the banner's showcase models. */
    private void drawPlaceholder(class_332 ctx) {
        ctx.method_25296(artX, artY, artX + artW, artY + artH, 0xFF1B2340, 0xFF0A0E1C);
        ctx.method_25296(artX, artY, artX + artW, artY + artH / 2, 0x33C77DFF, 0x00000000);
        drawBorder(ctx, artX, artY, artW, artH, 0xFF3A2E63);

        ctx.method_27534(field_22793,
            class_2561.method_43470(snap.title == null ? "" : snap.title).method_27695(class_124.field_1067, class_124.field_1068),
            artX + artW / 2, artY + 14, 0xFFFFFFFF);

        // Prefer the banner's showcase entries (falls back to the featured set).
        List<class_1799> models = new ArrayList<>();
        // Both lists are iterated directly, and featured entries are used only when no showcase
        // entry produced a non-empty model.
        for (String id : snap.showcase) {
            class_1799 m = showcaseIcon(id);
            if (m != null && !m.method_7960()) models.add(m);
        }
        if (models.isEmpty()) {
            for (String f : snap.featured) {
                class_1799 m = featuredModel(f);
                if (m != null && !m.method_7960()) models.add(m);
            }
        }
        if (!models.isEmpty()) {
            int n = models.size();
            // Example: one model with artH 162 gives min(128, 66)=66 px; three models with artW
            // 288 give min(88, 76)=76 px each.
            int size = n == 1 ? Math.min(128, artH - 96) : Math.min(88, (artW - 60) / n);
            int gap = 14;
            int rowW = n * size + (n - 1) * gap;
            int startX = artX + (artW - rowW) / 2;
            int imgY = artY + (artH - size) / 2 - 6;
            for (int i = 0; i < n; i++) {
                // Item renders are 16 px, so a 76 px portrait uses a scale of 4.75.
                float sc = size / 16f;
                int ix = startX + i * (size + gap);
                // Scale the item's 16×16 GUI render up to `size` for the big portrait.
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(ix, imgY, 0f);
                ctx.method_51448().method_22905(sc, sc, 1f);
                ctx.method_51427(models.get(i), 0, 0);
                ctx.method_51448().method_22909();
            }
            if (!snap.featured.isEmpty()) {
                ctx.method_27534(field_22793,
                    class_2561.method_43470(String.join("  ·  ", snap.featured)).method_27692(class_124.field_1067),
                    artX + artW / 2, imgY + size + 8, 0xFFE8D9FF);
            }
        } else if (!snap.featured.isEmpty()) {
            ctx.method_27534(field_22793,
                class_2561.method_43470("Featured: " + String.join(", ", snap.featured)),
                artX + artW / 2, artY + artH / 2, 0xFFB9C4FF);
        }

        // Shows, faintly, the asset file name the art was loaded from, under the same artKey.
        ctx.method_27534(field_22793,
            class_2561.method_43470(snap.artKey + ".png"), artX + artW / 2, artY + artH - 13, 0x66889ABF);
    }

    /**
     * Draws {@code s} so it never overflows {@code maxW} px, shrinking the font if needed.
     * {@code anchor}: 0=left, 1=center, 2=right — the text's side stays anchored while it shrinks.
     */
    private void drawFittedText(class_332 ctx, String s, int anchorX, int y, int color, int maxW, int anchor) {
        drawFittedText(ctx, class_2561.method_43470(s), anchorX, y, color, maxW, anchor);
    }

    private void drawFittedText(class_332 ctx, class_2561 text, int anchorX, int y, int color, int maxW, int anchor) {
        int tw = field_22793.method_27525(text);
        // Shrinks only when the text is too wide and maxW is positive; e.g. tw 120 with maxW 80
        // gives a scale of 0.667 and a drawn width of 80, so a right anchor at 368 starts the text
        // at 288.
        float sc = tw > maxW && maxW > 0 ? (float) maxW / tw : 1f;
        float sw = tw * sc;
        float x = anchor == ANCHOR_LEFT ? anchorX : anchor == ANCHOR_RIGHT ? anchorX - sw : anchorX - sw / 2f;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0f);
        ctx.method_51448().method_22905(sc, sc, 1f);
        ctx.method_27535(field_22793, text, 0, 0, color);
        ctx.method_51448().method_22909();
    }

    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // Four 1 px strips inside the given rectangle, which is why the art frame is drawn at
        // artX-1 with width artW+2 so it sits just outside the art.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    // ── Affordability (mode-aware) + click routing ────────────────────────────────────────

    private boolean canAfford(int count) {
        // Any count of 10 or more uses cost10; keys need keysPerPull*count, e.g. 2 per pull needs
        // 20 keys for ×10.
        boolean canCurrency = snap.balance >= (count >= 10 ? snap.cost10 : snap.cost1);
        boolean canKeys = snap.keyCount >= snap.keysPerPull * count;
        // Any mode string other than the two listed allows only currency.
        return switch (snap.openMode) {
            case "KEY_ONLY" -> canKeys;
            case "CURRENCY_OR_KEY" -> canCurrency || canKeys;
            default -> canCurrency;
        };
    }

    /** Starts the pull reveal and applies the outcome's balance and pity to the snapshot.
     *  The animation is procedural, driven by the tick counter. */
    public void showReveal(PullOutcome outcome) {
        reveal = outcome;
        revealTick = 0;
        // Icons are resolved once per reveal here, not on each frame.
        revealIcons = new ArrayList<>();
        for (PullOutcome.Card card : outcome.cards) {
            revealIcons.add(buildIcon(card));
        }
        // Writing these into the snapshot is what updates the info strip and affordability once
        // the reveal ends.
        snap.balance = outcome.balance;
        snap.balanceText = outcome.balanceText;
        snap.keyCount = outcome.keyCount;
        snap.pitySince = outcome.pitySince;
        snap.guaranteed = outcome.guaranteed;
    }

    @Override
    public void method_25393() {
        // The counter advances only while a reveal is set.
        if (reveal != null) revealTick++;
    }

    /** Tick at which the last card has fully popped in. */
    private int revealFinishedTick() {
        int n = reveal.cards.size();
        // Example: 10 cards finish at 12+9*3+6=45 ticks; 1 card finishes at 18.
        return CARD_START + (n - 1) * CARD_STAGGER + CARD_IN;
    }

    private boolean revealFinished() {
        return reveal != null && revealTick >= revealFinishedTick();
    }

    /** First input skips the animation to its end; the next one dismisses the reveal. */
    private void advanceOrDismissReveal() {
        // The first input jumps to the finished tick; the next input clears reveal, which restores
        // the banner page.
        if (revealFinished()) {
            reveal = null;
        } else {
            revealTick = revealFinishedTick();
        }
    }

    // ── Reveal rendering ──────────────────────────────────────────────────────────────────

    private void renderReveal(class_332 ctx) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        // Veil fades in over the first 8 ticks.
        int veilA = (int) (224f * clamp(revealTick / 8f, 0f, 1f));
        // Black with only the alpha byte set; at tick 4 the alpha is 224*0.5=112.
        ctx.method_25294(0, 0, field_22789, field_22790, veilA << 24);
        int accent = reveal.hasFive ? GOLD : PURPLE;

        // Growing star before the cards appear.
        if (revealTick < 16) {
            // The star grows from scale 0.6 to 2.8 over 11 ticks while its alpha falls from 200 to
            // 120, and it is drawn until tick 15.
            float bp = Math.min(revealTick / 11f, 1f);
            float s = 0.6f + 2.2f * bp;
            int a = (int) (200f * (1f - 0.4f * bp));
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx, cy - 10, 0f);
            ctx.method_51448().method_22905(s, s, 1f);
            ctx.method_27534(field_22793, class_2561.method_43470("\u2726"), 0, -4, a << 24 | accent & 0xFFFFFF);
            ctx.method_51448().method_22909();
        }

        // Short flash peaking at tick 12.
        if (revealTick >= 10 && revealTick <= 15) {
            // Tick 12 gives full strength (alpha 170), ticks 10 and 14 give 1/3 (alpha 56), and
            // tick 15 gives 0.
            float fp = 1f - Math.abs(revealTick - 12) / 3f;
            int fa = (int) (170f * clamp(fp, 0f, 1f));
            int fcol = reveal.hasFive ? 0xFFF6C8 : 0xF0E0FF;
            ctx.method_25294(0, 0, field_22789, field_22790, fa << 24 | fcol);
        }

        // Card grid: up to 5 per row, shrunk to fit the screen width.
        int n = reveal.cards.size();
        // Example: 7 cards use 5 columns and 2 rows; the second row holds 2 cards and is centred
        // through cardsInRow.
        int cols = n <= 1 ? 1 : Math.min(5, n);
        int rows = (n + cols - 1) / cols;
        int gx = 12;
        int gy = 14;
        int cw = n == 1 ? 132 : 92;
        int ch = n == 1 ? 172 : 118;
        int fullRowW = cols * cw + (cols - 1) * gx;
        int maxRowW = field_22789 - 40;
        // Example on a 400-wide screen: 5*92+4*12=508 > 360, k≈0.709, so cw 65, ch 84, gx 9; gy is
        // not scaled.
        if (fullRowW > maxRowW) {
            float k = (float) maxRowW / fullRowW;
            cw = Math.max(46, Math.round(cw * k));
            ch = Math.max(60, Math.round(ch * k));
            gx = Math.max(6, Math.round(gx * k));
        }
        int gridH = rows * ch + (rows - 1) * gy;
        int startY = (field_22790 - gridH) / 2 + (n == 1 ? 0 : 6);
        for (int i = 0; i < n; i++) {
            int st = CARD_START + i * CARD_STAGGER;
            // p rises in steps of 1/6; card 0 starts at tick 12 and is full at 18, card 9 starts
            // at 39.
            float p = clamp((revealTick - st) / (float) CARD_IN, 0f, 1f);
            if (p <= 0f) continue;
            int row = i / cols;
            int col = i % cols;
            int cardsInRow = Math.min(cols, n - row * cols);
            int rowW = cardsInRow * cw + (cardsInRow - 1) * gx;
            int rowStartX = (field_22789 - rowW) / 2;
            int x = rowStartX + col * (cw + gx);
            int y = startY + row * (ch + gy);
            // Ease-out scale pop around the card's center.
            float ease = 1f - (1f - p) * (1f - p);
            // The translate-scale-translate sequence pivots the scale on the card centre, growing
            // the card from 60% to 100%.
            float s = 0.6f + 0.4f * ease;
            int ccx = x + cw / 2;
            int ccy = y + ch / 2;
            class_1799 icon = revealIcons != null && i < revealIcons.size() ? revealIcons.get(i) : null;
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(ccx, ccy, 0f);
            ctx.method_51448().method_22905(s, s, 1f);
            ctx.method_51448().method_46416(-ccx, -ccy, 0f);
            // With steps of 1/6, p only reaches 0.9 at 1.0, so the name and tag appear once the
            // card is fully in.
            drawCard(ctx, x, y, cw, ch, reveal.cards.get(i), icon, p >= 0.9f);
            ctx.method_51448().method_22909();
        }

        if (revealFinished()) {
            // The pulse alpha swings between 176 and 240.
            int pulse = 176 + (int) (64f * (0.5f + 0.5f * (float) Math.sin(revealTick / 4.0)));
            ctx.method_27534(field_22793, class_2561.method_43470("Click to continue"), cx, field_22790 - 26,
                pulse << 24 | 0xFFFFFF);
        }
    }

    private void drawCard(class_332 ctx, int x, int y, int w, int h, PullOutcome.Card card, class_1799 icon,
            boolean showText) {
        // Any tier other than GRAND_PRIZE or RARE gets blue and 3 stars.
        int rarity = tierColor(card.tier);
        int stars = tierStars(card.tier);
        if (stars >= 4) {
            // Glow halo for rare and grand prize cards.
            int glow = rarity & 0xFFFFFF | 0x33000000;
            // Two translucent layers, 5 px and 2 px outside the card, form the halo for 4- and
            // 5-star tiers.
            ctx.method_25294(x - 5, y - 5, x + w + 5, y + h + 5, glow);
            ctx.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, rarity & 0xFFFFFF | 0x55000000);
        }
        ctx.method_25296(x, y, x + w, y + h, 0xFF1B1E2C, 0xFF0A0C16);
        drawBorder(ctx, x, y, w, h, rarity);
        ctx.method_27534(field_22793, class_2561.method_43470("\u2605".repeat(stars)), x + w / 2, y + 7, rarity);

        // Only wide cards get a 48 px icon: a single card is 132 wide; grid cards are 92 or less.
        int iconSize = w >= 120 ? 48 : 32;
        int iconY = y + 20;
        if (icon != null && !icon.method_7960()) {
            float sc = iconSize / 16f;
            int ix = x + (w - iconSize) / 2;
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(ix, iconY, 0f);
            ctx.method_51448().method_22905(sc, sc, 1f);
            ctx.method_51427(icon, 0, 0);
            ctx.method_51448().method_22909();
        }

        if (showText) {
            int textY = iconY + iconSize + 4;
            String name = trimToWidth(card.name, w - 8);
            ctx.method_27534(field_22793, class_2561.method_43470(name), x + w / 2, textY, 0xFFFFFFFF);
            String tag = null;
            int tagColor = 0xFFFFFFFF;
            // A 50/50 tag takes precedence over the PITY tag.
            if (card.was5050) {
                tag = card.won5050 ? "Won 50/50!" : "Lost 50/50";
                tagColor = card.won5050 ? 0xFF55FF7A : 0xFFFF5555;
            } else if (card.wasPity) {
                tag = "PITY";
                tagColor = PURPLE;
            }
            if (tag != null) {
                ctx.method_27534(field_22793, class_2561.method_43470(tag), x + w / 2, y + h - 14, tagColor);
            }
        }
    }

    /** Item shown on a reveal card (Pokémon via Cobblemon, or a plain item); null when none. */
    private class_1799 buildIcon(PullOutcome.Card card) {
        try {
            // Pokémon icons need Cobblemon loaded; kinds other than "pokemon" and "item" get no
            // icon.
            if ("pokemon".equals(card.iconKind) && CobblemonRender.isCobblemonLoaded()) {
                class_1799 st = CobblemonRender.createPokemonItem(card.iconId);
                if (st != null && !st.method_7960()) return st;
                return null;
            }
            if (!"item".equals(card.iconKind)) return null;
            class_1799 st = UiTheme.itemOrEmpty(card.iconId, card.iconCount);
            // Empty stacks become null, so drawCard skips the icon.
            if (st.method_7960()) return null;
            return st;
        } catch (Throwable e) {
            return null;
        }
    }

    private String trimToWidth(String s, int maxWidth) {
        if (field_22793.method_1727(s) <= maxWidth) return s;
        String ell = "\u2026";
        while (s.length() > 1 && field_22793.method_1727(s + ell) > maxWidth) s = s.substring(0, s.length() - 1);
        return s + ell;
    }

    private static int tierColor(String tier) {
        return switch (tier) {
            case "GRAND_PRIZE" -> GOLD;
            case "RARE" -> PURPLE;
            default -> BLUE;
        };
    }

    private static int tierStars(String tier) {
        return switch (tier) {
            case "GRAND_PRIZE" -> 5;
            case "RARE" -> 4;
            default -> 3;
        };
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : v > hi ? hi : v;
    }

    // ── Input ─────────────────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While revealing, every key press is consumed so none reaches the normal handling.
        if (reveal != null) {
            // Space, Enter, keypad Enter and Escape advance the reveal; other keys are swallowed.
            if (keyCode != GLFW.GLFW_KEY_SPACE && keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_KP_ENTER
                    && keyCode != GLFW.GLFW_KEY_ESCAPE) return true;
            playClick();
            advanceOrDismissReveal();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (reveal != null) {
            // Only button 0 advances the reveal; other buttons are still consumed.
            if (button == 0) {
                playClick();
                advanceOrDismissReveal();
            }
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    private void sendPull(int count) {
        ClientPlayNetworking.send(new RequestPullPayload(snap.bannerName, count));
    }

    private void playClick() {
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }

    // ── Misc ──────────────────────────────────────────────────────────────────────────────

    @Override public boolean method_25421() { return false; }

    @Override
    public void method_25432() {
        // Releases the texture only when the art stayed present, which is the only case where it
        // was registered.
        if (field_22787 != null && artPresent) {
            field_22787.method_1531().method_4615(bannerTexId); // free GPU memory on close
        }
    }

    /** Area-averaging downsample of {@code src} to {@code tw}×{@code th}. */
    private static class_1011 resample(class_1011 src, int tw, int th) {
        // Each output pixel averages the source block [sx0,sx1)×[sy0,sy1); e.g. 1024→400 wide
        // gives x=0 the columns 0..1 and x=1 the columns 2..4.
        int sw = src.method_4307();
        int sh = src.method_4323();
        class_1011 out = new class_1011(tw, th, false);
        for (int y = 0; y < th; y++) {
            int sy0 = (int) ((long) y * sh / th);
            // The long casts prevent overflow in y*sh; the max keeps at least one source row when
            // upscaling, e.g. 576→1000 gives y=0 the rows 0..0.
            int sy1 = Math.min(sh, Math.max(sy0 + 1, (int) ((long) (y + 1) * sh / th)));
            for (int x = 0; x < tw; x++) {
                int sx0 = (int) ((long) x * sw / tw);
                int sx1 = Math.min(sw, Math.max(sx0 + 1, (int) ((long) (x + 1) * sw / tw)));
                long a = 0L, b = 0L, g = 0L, r = 0L, cnt = 0L;
                for (int yy = sy0; yy < sy1; yy++) {
                    for (int xx = sx0; xx < sx1; xx++) {
                        int c = src.method_4315(xx, yy);
                        // Each byte lane is averaged separately and repacked in the same position,
                        // so the packed channel order is preserved.
                        a += c >>> 24 & 0xFF;
                        b += c >>> 16 & 0xFF;
                        g += c >>> 8 & 0xFF;
                        r += c & 0xFF;
                        cnt++;
                    }
                }
                // Guards the division, although the max above already ensures every block holds at
                // least one pixel.
                if (cnt == 0L) cnt = 1L;
                int c = (int) ((a / cnt & 0xFFL) << 24 | (b / cnt & 0xFFL) << 16 | (g / cnt & 0xFFL) << 8
                        | r / cnt & 0xFFL);
                out.method_4305(x, y, c);
            }
        }
        return out;
    }

    /** Custom-drawn button: a close "✕" square, or a gradient button with an optional cost line. */
    private class ChromeButton extends class_4185 {
        private final String label;
        private final Supplier<String> costText;
        private final boolean isClose;

        ChromeButton(int x, int y, int w, int h, String label, Supplier<String> costText, boolean isClose,
                class_4185.class_4241 onPress) {
            super(x, y, w, h, class_2561.method_43470(label), onPress, field_40754);
            this.label = label;
            this.costText = costText;
            this.isClose = isClose;
        }

        @Override
        protected void method_48579(class_332 ctx, int mx, int my, float delta) {
            // A disabled button keeps its layout and only switches to grey colours.
            boolean en = field_22763;
            boolean hover = method_49606();
            if (isClose) {
                ctx.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                        method_46427() + field_22759, hover ? 0xFFB03030 : 0xC0202020);
                BannerScreen.this.drawBorder(ctx, method_46426(), method_46427(), field_22758, field_22759, 0xFF000000);
                ctx.method_27534(BannerScreen.this.field_22793, class_2561.method_43470("\u2715"),
                        method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF);
                return;
            }
            int top = en ? (hover ? 0xFF3A6DF0 : 0xFF2A4FB0) : 0xFF3A3A3A;
            int bot = en ? (hover ? 0xFF2A4FB0 : 0xFF16307A) : 0xFF262626;
            ctx.method_25296(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
                    top, bot);
            BannerScreen.this.drawBorder(ctx, method_46426(), method_46427(), field_22758, field_22759,
                    en ? 0xFF9FC0FF : 0xFF555555);
            // Without a cost line the label is centred vertically; with one, the label sits at +8
            // and the cost at +22 in the 40 px button.
            if (costText == null) {
                BannerScreen.this.drawFittedText(ctx, label, method_46426() + field_22758 / 2,
                        method_46427() + (field_22759 - 8) / 2, en ? 0xFFFFFFFF : 0xFF999999, field_22758 - 8, ANCHOR_CENTER);
                return;
            }
            BannerScreen.this.drawFittedText(ctx, label, method_46426() + field_22758 / 2, method_46427() + 8,
                    en ? 0xFFFFFFFF : 0xFF999999, field_22758 - 12, ANCHOR_CENTER);
            BannerScreen.this.drawFittedText(ctx, costText.get(), method_46426() + field_22758 / 2, method_46427() + 22,
                    en ? 0xFFFFD700 : 0xFF888888, field_22758 - 12, ANCHOR_CENTER);
        }
    }
}
