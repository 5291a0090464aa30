// Stand-in for Fabric API's HudRenderCallback: called each frame the HUD is drawn in a world.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (ctx, tickDelta) -> {
        for (HudRenderCallback c : java.util.List.copyOf(listeners)) c.onHudRender(ctx, tickDelta);
    });

    void onHudRender(class_332 drawContext, float tickDelta);
}
