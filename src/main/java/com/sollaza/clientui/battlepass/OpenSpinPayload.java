/*
 * Carries one JSON string for the spin wheel under the identifier asc-battlepass:open_spin. CODEC
 * handles it as a single string field limited to MAX_JSON_CHARS, and method_56479 returns ID to
 * pair the payload with that codec.
 */
package com.sollaza.clientui.battlepass;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Opens the spin wheel with the given JSON snapshot.
 */
public record OpenSpinPayload(String json) implements class_8710 {
    private static final int MAX_JSON_CHARS = 131072;

    public static final class_8710.class_9154<OpenSpinPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "open_spin"));
    public static final class_9139<class_2540, OpenSpinPayload> CODEC = class_9139.method_56434(
        class_9135.method_56364(MAX_JSON_CHARS), OpenSpinPayload::json,
        OpenSpinPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
