// Stand-in for Minecraft's Formatting (class_124): the colours and styles the mod names.
package net.minecraft;

public enum class_124 {
    field_1054('e'), field_1060('a'), field_1061('c'), field_1063('8'), field_1065('6'),
    field_1067('l'), field_1068('f'), field_1076('d'), field_1080('7');

    public final char code;

    class_124(char code) {
        this.code = code;
    }
}
