package com.sollaza.clientui.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_304;

/**
 * Resolves sidebar text tokens of the form {@code $name} to the player's
 * current key bind label. Any mod can register names; the built-ins
 * ({@code $sidebar}, {@code $help}, ...) register themselves.
 */
public final class KeyHints {

    private KeyHints() {
    }

    private static final Map<String, class_304> BINDINGS = new LinkedHashMap<>();

    public static void register(String token, class_304 binding) {
        if (token == null || binding == null) return;
        // Tokens are stored lower-cased, so lookups ignore case; registering the same token again
        // replaces the earlier binding.
        BINDINGS.put(token.toLowerCase(), binding);
    }

    /** Replaces a recognised {@code $token} with the bound key name. */
    public static String resolve(String token) {
        // Text that is not a $token is returned unchanged, including null and the empty string.
        if (token == null || token.isEmpty() || token.charAt(0) != '$') return token;
        class_304 binding = BINDINGS.get(token.toLowerCase());
        // An unknown token falls back to its name without the $, e.g. "$foo" becomes "foo".
        if (binding == null) return token.substring(1);
        try {
            // An unbound key shows a dash instead of an empty label.
            if (binding.method_1415()) return "—";
            return binding.method_16007().getString();
        } catch (Throwable ex) {
            return token.substring(1);
        }
    }
}
