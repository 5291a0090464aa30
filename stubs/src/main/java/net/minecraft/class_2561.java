// Stand-in for Minecraft's Text (class_2561): literal, translatable and empty texts.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String literal) {
        return new class_5250(() -> literal);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(() -> class_5250.translate(key));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    /**
     * The string is taken once with its style dropped, unlike Minecraft's ordered text, which
     * keeps each character's style.
     */
    default class_5481 method_30937() {
        String s = getString();
        return () -> s;
    }
}
