/*
 * Network payload naming which commission reward to claim; QuestsScreen sends it with "daily" or
 * "weekly". Its codec writes that one string, capped at 16 characters, under the asc-battlepass
 * claim_commission id.
 */
package com.sollaza.clientui.quests;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestCommissionPayload(String scope) implements class_8710 {

    public static final class_8710.class_9154<RequestCommissionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "claim_commission"));

    public static final class_9139<class_2540, RequestCommissionPayload> CODEC = class_9139.method_56434(
            class_9135.method_56364(16), RequestCommissionPayload::scope,
            RequestCommissionPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
