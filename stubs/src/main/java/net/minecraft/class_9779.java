// Stand-in for Minecraft's RenderTickCounter (class_9779): handed to HUD callbacks; the mod calls none of its members.
package net.minecraft;

public interface class_9779 {
}
