/*
 * Carries a spin outcome from server to client as one JSON string, identified as
 * asc-battlepass:spin_result. CODEC writes and reads only that string, bounded by MAX_JSON_CHARS.
 */
package com.sollaza.clientui.battlepass;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server -> Client: the outcome of one spin, as a JSON string.
 */
public record SpinResultPayload(String json) implements class_8710 {
    /**
     * Upper length bound handed to class_9135.method_56364 for the json field; it sets how large a
     * result string CODEC is built to handle.
     */
    private static final int MAX_JSON_CHARS = 131072;

    public static final class_8710.class_9154<SpinResultPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "spin_result"));

    public static final class_9139<class_2540, SpinResultPayload> CODEC =
            class_9139.method_56434(
                    class_9135.method_56364(MAX_JSON_CHARS),
                    SpinResultPayload::json,
                    SpinResultPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
