// Stand-in for Minecraft's Window (class_1041): a 1280x720 window at GUI scale 2.
package net.minecraft;

public class class_1041 {
    /**
     * Fixed values, unlike Minecraft's window, which follows its size and options.
     */
    public double method_4495() {
        return 2.0;
    }

    public int method_4486() {
        return 640;
    }

    public int method_4502() {
        return 360;
    }
}
