// Stand-in for Minecraft's Style (class_2583): only the font a text is drawn in.
package net.minecraft;

public record class_2583(class_2960 font) {
    public class_2583 method_27704(class_2960 font) {
        return new class_2583(font);
    }
}
