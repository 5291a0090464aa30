// Stand-in for Minecraft's KeyBinding (class_304): a queue of presses for one bound key.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    /** Queues one press, as the game does for each key-down event. */
    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1415() {
        return code < 0;
    }

    public class_2561 method_16007() {
        // Other codes show as numbers here, unlike Minecraft's localized key names.
        return class_2561.method_43470(code >= 65 && code <= 90 ? String.valueOf((char) code) : String.valueOf(code));
    }
}
