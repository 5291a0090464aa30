/*
 * Carries the banner JSON as a network payload with the id asc-crates:open_banner. CODEC maps the
 * record to its json component and back.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Banner-open payload carrying the banner JSON as a string. */
public record OpenBannerPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<OpenBannerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-crates", "open_banner"));
    /**
     * Uses the unsized string codec field, not a method_56364 bound like HistoryPayload and
     * RatesPayload.
     */
    public static final class_9139<class_2540, OpenBannerPayload> CODEC =
            class_9139.method_56434(class_9135.field_48554, OpenBannerPayload::json,
                    OpenBannerPayload::new);

    /**
     * Every instance reports the same static ID.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
