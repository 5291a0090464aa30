// Stand-in for Minecraft's SkinTextures (class_8685).
package net.minecraft;

public record class_8685(class_2960 texture) {
    public class_2960 comp_1626() {
        return texture;
    }
}
