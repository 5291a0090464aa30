/*
 * Client-to-server payload asking to craft a paradox from the Pokémon in a given party slot. The
 * record holds the slot and the species key, and the codec writes and reads them in that fixed
 * order.
 */
package com.sollaza.clientui.synth;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** C2S: craft the Paradox for the shown option at a party slot. */
public record RequestCraftPayload(int partySlot, String paradoxSpecies) implements class_8710 {
    public static final class_8710.class_9154<RequestCraftPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("asc-essentials", "request_craft"));
    /**
     * Field order here is the wire order, slot then species, and the constructor receives them in
     * the same order; both ends must agree on it.
     */
    public static final class_9139<class_2540, RequestCraftPayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, RequestCraftPayload::partySlot,
            class_9135.field_48554, RequestCraftPayload::paradoxSpecies,
            RequestCraftPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
