/*
 * Carries one banner name from client to server to ask for that banner's pull history, under the
 * id asc-crates:request_history. CODEC writes and reads that single string field, and the payload
 * reports ID as its type.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client → server: asks for the pull history of a banner. */
public record RequestHistoryPayload(String banner) implements class_8710 {
    public static final class_8710.class_9154<RequestHistoryPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("asc-crates", "request_history"));
    public static final class_9139<class_2540, RequestHistoryPayload> CODEC =
        class_9139.method_56434(class_9135.field_48554, RequestHistoryPayload::banner, RequestHistoryPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
