/*
 * Carries one JSON string, a serialized BattlePassSnapshot, under the identifier
 * asc-battlepass:open_bp. CODEC reads and writes it as a single string field limited to
 * MAX_JSON_CHARS, and method_56479 returns ID so the payload pairs with that codec.
 */
package com.sollaza.clientui.battlepass;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Opens the battle pass track with the given JSON snapshot (a serialized
 * {@link BattlePassSnapshot}).
 */
public record OpenBattlePassPayload(String json) implements class_8710 {
    /**
     * The maximum string length passed to the json field's codec.
     */
    private static final int MAX_JSON_CHARS = 131072;

    public static final class_8710.class_9154<OpenBattlePassPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "open_bp"));
    public static final class_9139<class_2540, OpenBattlePassPayload> CODEC = class_9139.method_56434(
        class_9135.method_56364(MAX_JSON_CHARS), OpenBattlePassPayload::json,
        OpenBattlePassPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
