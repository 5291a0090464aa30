/*
 * Network payload whose only content is a JSON string describing a craft result; the codec writes
 * and reads that one string, and the id routes it to a handler.
 */
package com.sollaza.clientui.synth;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** S2C: the outcome of a craft request (success flash + refreshed snapshot). */
public record CraftResultPayload(String json) implements class_8710 {
    /**
     * The id must match on both sides, or the packet is not delivered to the matching receiver.
     */
    public static final class_8710.class_9154<CraftResultPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-essentials", "craft_result"));
    public static final class_9139<class_2540, CraftResultPayload> CODEC =
            class_9139.method_56434(class_9135.field_48554, CraftResultPayload::json, CraftResultPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
