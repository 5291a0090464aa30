/*
 * Client payload record holding a quest-board catalog as one JSON string. It pairs a fixed channel
 * ID in the asc-battlepass namespace with a codec that moves that string to and from the packet
 * buffer.
 */
package com.sollaza.clientui.quests;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** A quest-board catalog as JSON, payload {@code asc-battlepass:open_quests}. */
public record OpenQuestsPayload(String json) implements class_8710 {

    /** Maximum length of the JSON string. */
    private static final int MAX_JSON_CHARS = 131072;

    public static final class_8710.class_9154<OpenQuestsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-battlepass", "open_quests"));

    /**
     * The codec carries only the json component, bounded by MAX_JSON_CHARS, and rebuilds the
     * record through its canonical constructor.
     */
    public static final class_9139<class_2540, OpenQuestsPayload> CODEC =
            class_9139.method_56434(class_9135.method_56364(MAX_JSON_CHARS),
                    OpenQuestsPayload::json, OpenQuestsPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
