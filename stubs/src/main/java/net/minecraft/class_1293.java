// Stand-in for Minecraft's StatusEffectInstance (class_1293).
package net.minecraft;

public record class_1293(boolean showIcon) {
    public boolean method_5592() {
        return showIcon;
    }
}
