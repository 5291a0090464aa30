/*
 * Carries a banner's rate details as JSON in a network payload with the id
 * asc-crates:rate_details. CODEC is a string codec capped at MAX_JSON that maps the record to its
 * json component and back.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** A banner's rate details as JSON. */
public record RatesPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<RatesPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-crates", "rate_details"));
    /** Upper bound on the JSON string length. */
    public static final int MAX_JSON = 256 * 1024;
    /**
     * The bound works out to 256 * 1024 = 262,144, half the HistoryPayload limit.
     */
    public static final class_9139<class_2540, RatesPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(MAX_JSON), RatesPayload::json,
                    RatesPayload::new);

    /**
     * Every instance reports the same static ID.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
