/*
 * Field-less network payload under the asc-battlepass request_quests id. Its unit codec writes no
 * bytes and decodes every message to the shared INSTANCE, so the id alone carries the request.
 */
package com.sollaza.clientui.quests;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestQuestsPayload() implements class_8710 {

    public static final RequestQuestsPayload INSTANCE = new RequestQuestsPayload();

    public static final class_8710.class_9154<RequestQuestsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "request_quests"));

    public static final class_9139<class_2540, RequestQuestsPayload> CODEC =
            class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
