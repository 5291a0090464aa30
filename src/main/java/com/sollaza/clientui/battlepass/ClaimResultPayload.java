package com.sollaza.clientui.battlepass;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Updated battle pass snapshot JSON for the open screen, plus a one-line toast.
 */
public record ClaimResultPayload(String json, String toast) implements class_8710 {
    // Length cap for each string on the wire.
    private static final int MAX_JSON_CHARS = 131072;

    public static final class_8710.class_9154<ClaimResultPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "claim_result"));
    /**
     * Field order in the codec fixes the wire order, json first then toast; changing it breaks
     * compatibility with the other side.
     */
    public static final class_9139<class_2540, ClaimResultPayload> CODEC = class_9139.method_56435(
        class_9135.method_56364(MAX_JSON_CHARS), ClaimResultPayload::json,
        class_9135.method_56364(MAX_JSON_CHARS), ClaimResultPayload::toast,
        ClaimResultPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
