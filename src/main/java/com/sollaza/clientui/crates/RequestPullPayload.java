/*
 * Carries a banner name and a pull count from client to server under the id
 * asc-crates:request_pull. CODEC encodes the string and then the integer, in that order, and
 * decodes them back into the record in the same order; the payload reports ID as its type.
 */
package com.sollaza.clientui.crates;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client → server: requests a number of pulls on a banner. */
public record RequestPullPayload(String banner, int count) implements class_8710 {
    public static final class_8710.class_9154<RequestPullPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("asc-crates", "request_pull"));
    public static final class_9139<class_2540, RequestPullPayload> CODEC =
        class_9139.method_56435(
            class_9135.field_48554, RequestPullPayload::banner,
            class_9135.field_48550, RequestPullPayload::count,
            RequestPullPayload::new
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
