/*
 * Network payload that carries the synthesizer snapshot as one JSON string; the codec moves just
 * that string, and the id tells the networking layer which receiver handles it.
 */
package com.sollaza.clientui.synth;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** S2C: open the Paradox Synthesizer, carrying the {@link SynthSnapshot} as JSON. */
public record OpenSynthesizerPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<OpenSynthesizerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-essentials", "open_synth"));
    /**
     * The codec maps the single string component through the record's accessor on write and its
     * constructor on read.
     */
    public static final class_9139<class_2540, OpenSynthesizerPayload> CODEC =
            class_9139.method_56434(class_9135.field_48554, OpenSynthesizerPayload::json, OpenSynthesizerPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
