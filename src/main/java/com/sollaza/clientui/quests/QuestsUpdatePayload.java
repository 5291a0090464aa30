/*
 * Network payload of two strings, json and toast, under the asc-battlepass quests_update id. CODEC
 * reads and writes them in that order as length-limited strings: json up to 128 * 1024 characters
 * and toast up to 256, and a longer string fails to encode or decode.
 */
package com.sollaza.clientui.quests;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record QuestsUpdatePayload(String json, String toast) implements class_8710 {

    private static final int MAX_JSON_CHARS = 128 * 1024;

    public static final class_8710.class_9154<QuestsUpdatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "quests_update"));

    public static final class_9139<class_2540, QuestsUpdatePayload> CODEC = class_9139.method_56435(
            class_9135.method_56364(MAX_JSON_CHARS), QuestsUpdatePayload::json,
            class_9135.method_56364(256), QuestsUpdatePayload::toast,
            QuestsUpdatePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
