/*
 * Wraps a pull-history JSON string as a network payload with the id asc-crates:pull_history. CODEC
 * writes the json component and rebuilds the record from it through the canonical constructor.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Pull history feed as a JSON string. */
public record HistoryPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<HistoryPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-crates", "pull_history"));
    /**
     * Length bound passed to the string codec below: 512 * 1024 = 524,288, twice the bound
     * RatesPayload uses.
     */
    public static final int MAX_JSON = 512 * 1024;
    public static final class_9139<class_2540, HistoryPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(MAX_JSON), HistoryPayload::json,
                    HistoryPayload::new);

    /**
     * Every instance reports the same static ID, whatever its json holds.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
