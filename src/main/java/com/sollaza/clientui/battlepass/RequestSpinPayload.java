/*
 * Defines the empty client-to-server spin request, identified as asc-battlepass:request_spin.
 * CODEC is built from one shared empty instance because the record has no fields, and method_56479
 * hands back ID.
 */
package com.sollaza.clientui.battlepass;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client -> Server: a spin was requested. Empty body. */
public record RequestSpinPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestSpinPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "request_spin"));

    public static final class_9139<class_2540, RequestSpinPayload> CODEC =
            class_9139.method_56431(new RequestSpinPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
