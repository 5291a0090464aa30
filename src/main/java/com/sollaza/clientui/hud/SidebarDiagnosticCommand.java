/*
 * Registers the client-side /ascui command tree with Brigadier through the Fabric client command
 * callback. Bare /ascui and /ascui hud both print the diagnostic report. /ascui scale reports,
 * auto-fits or pins the panel scale, and /ascui show makes the sidebar visible. No state is kept
 * here: every branch reads or changes the sidebar through SidebarHud's static methods and answers
 * in chat.
 */
package com.sollaza.clientui.hud;

import com.sollaza.clientui.AscClientUi;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Registers the client-side {@code /ascui} command.
 */
public final class SidebarDiagnosticCommand {

    private SidebarDiagnosticCommand() {
    }

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> {
            LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommandManager.literal("ascui");
            // The bare command and the hud literal share report, so both spellings print the same
            // output.
            root.executes(SidebarDiagnosticCommand::report);
            root.then(ClientCommandManager.literal("hud").executes(SidebarDiagnosticCommand::report));
            // The scale branch has three endings. With no argument it only reports the current
            // scale. The auto literal passes 0 to setScale. The numeric argument is limited to 1–4
            // by IntegerArgumentType, so Brigadier rejects input such as 0 or 5 before setScale
            // runs.
            root.then(ClientCommandManager.literal("scale")
                    // /ascui scale            — report current state
                    .executes(ctx -> {
                        ctx.getSource().sendFeedback(class_2561.method_43470(
                                        "HUD panel scale: " + SidebarHud.scaleReport())
                                .method_27692(class_124.field_1080));
                        ctx.getSource().sendFeedback(class_2561.method_43470(
                                        "Use /ascui scale auto, or /ascui scale 1-4 to pin it.")
                                .method_27692(class_124.field_1063));
                        return 1;
                    })
                    // /ascui scale auto       — fit-to-panel scaling
                    .then(ClientCommandManager.literal("auto")
                            .executes(ctx -> setScale(ctx, 0)))
                    // /ascui scale <1-4>      — pin a GUI scale level
                    .then(ClientCommandManager.argument("guiScale", IntegerArgumentType.integer(1, 4))
                            .executes(ctx -> setScale(ctx, IntegerArgumentType.getInteger(ctx, "guiScale")))));
            // SidebarHud exposes only toggle, so the isHidden check keeps show from hiding a
            // sidebar that is already visible.
            root.then(ClientCommandManager.literal("show").executes(ctx -> {
                // Un-hide the sidebar if it is hidden.
                if (SidebarHud.isHidden()) SidebarHud.toggle();
                ctx.getSource().sendFeedback(class_2561.method_43470(
                                "HUD sidebar un-hidden.")
                        .method_27692(class_124.field_1060));
                return 1;
            }));
            // The root is registered only after every branch is attached, so the dispatcher
            // receives the whole tree at once.
            dispatcher.register(root);
        });
    }

    /**
     * Stores the setting and confirms it in chat. Any value of 0 or below means auto-fit: /ascui
     * scale auto passes 0 and gets the auto message, while /ascui scale 3 gets "pinned to GUI
     * scale 3". Returns 1 as the Brigadier success result.
     */
    private static int setScale(CommandContext<FabricClientCommandSource> ctx, int guiScale) {
        SidebarHud.setScaleSetting(guiScale);
        ctx.getSource().sendFeedback(class_2561.method_43470(
                        guiScale <= 0
                                ? "HUD panel scale set to auto — it now fits itself to your screen."
                                : "HUD panel pinned to GUI scale " + guiScale + ".")
                .method_27692(class_124.field_1060));
        return 1;
    }

    /** Sends the active version and the sidebar diagnostic report to chat. */
    private static int report(CommandContext<FabricClientCommandSource> ctx) {
        // Prints one header line with the mod version, then one gray line for each string from
        // SidebarHud.diagnose(), in the order given.
        FabricClientCommandSource src = ctx.getSource();
        src.sendFeedback(class_2561.method_43470(
                        "── asc-clientui " + version() + " ──")
                .method_27695(class_124.field_1065, class_124.field_1067));
        for (String line : SidebarHud.diagnose()) {
            src.sendFeedback(class_2561.method_43470(line).method_27692(class_124.field_1080));
        }
        return 1;
    }

    private static String version() {
        // If the mod container is absent, the Optional falls back to "unknown". Any Throwable
        // during lookup is logged at debug level and gives the same fallback, so the report still
        // prints.
        try {
            return FabricLoader.getInstance().getModContainer("asc-clientui")
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("unknown");
        } catch (Throwable t) {
            AscClientUi.LOGGER.debug("version lookup failed", t);
            return "unknown";
        }
    }
}
