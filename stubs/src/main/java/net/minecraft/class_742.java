// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): the player's skin.
package net.minecraft;

public class class_742 extends class_1309 {
    public class_8685 method_52814() {
        // Always the default wide skin, unlike Minecraft, which gives this player's own skin.
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"));
    }
}
