/*
 * Carries a tier level and a row flag under asc-battlepass:request_claim. BattlePassScreen sends a
 * clicked tile's level, with premium true for the bottom row, or -1 with false from Claim All.
 * CODEC encodes level, then premium, in that order.
 */
package com.sollaza.clientui.battlepass;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C2S — claim the described reward, or "claim all" when {@code level} is -1.
 */
public record RequestClaimPayload(int level, boolean premium) implements class_8710 {
    public static final class_8710.class_9154<RequestClaimPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "request_claim"));
    /**
     * Fields go on the wire in component order, level first, and are decoded back through the
     * canonical constructor.
     */
    public static final class_9139<class_2540, RequestClaimPayload> CODEC = class_9139.method_56435(
        class_9135.field_48550, RequestClaimPayload::level,
        class_9135.field_48547, RequestClaimPayload::premium,
        RequestClaimPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
