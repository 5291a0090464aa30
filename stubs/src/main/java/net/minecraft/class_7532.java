// Stand-in for Minecraft's PlayerSkinDrawer (class_7532): draws a skin's face as a texture.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    public static void method_44443(class_332 ctx, class_2960 texture, int x, int y, int size) {
        // Draws only the face, not the hat layer Minecraft draws over it.
        ctx.method_25293(texture, x, y, size, size, 8f, 8f, 8, 8, 64, 64);
    }
}
