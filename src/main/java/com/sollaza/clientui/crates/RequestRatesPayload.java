/*
 * Defines a one-field network payload that carries a banner string under the asc-crates
 * request_rates identifier; its codec writes and reads only that string, and the type method
 * returns that same ID.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestRatesPayload(String banner) implements class_8710 {
    public static final class_8710.class_9154<RequestRatesPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("asc-crates", "request_rates"));

    public static final class_9139<class_2540, RequestRatesPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            RequestRatesPayload::banner,
            RequestRatesPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
