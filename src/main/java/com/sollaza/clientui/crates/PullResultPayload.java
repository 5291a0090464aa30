/*
 * Carries one resolved pull, as JSON shaped like PullOutcome, in a network payload with the id
 * asc-crates:pull_result. CODEC writes the json component and rebuilds the record from it.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** One resolved pull action as JSON (see PullOutcome). */
public record PullResultPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<PullResultPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-crates", "pull_result"));
    /**
     * Uses the unsized string codec field, unlike the MAX_JSON bound in HistoryPayload and
     * RatesPayload.
     */
    public static final class_9139<class_2540, PullResultPayload> CODEC =
            class_9139.method_56434(class_9135.field_48554, PullResultPayload::json,
                    PullResultPayload::new);

    /**
     * Every instance reports the same static ID.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
