// Stand-in for Minecraft's GameOptions (class_315): the HUD-hidden option (F1).
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
