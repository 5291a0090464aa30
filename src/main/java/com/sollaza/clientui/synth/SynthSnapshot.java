package com.sollaza.clientui.synth;

import java.util.ArrayList;
import java.util.List;

/** Whole-screen payload pushed by the server. */
public class SynthSnapshot {

    /**
     * One entry per synthesis option, in the order the server sends them.
     */
    public List<SynthOption> options = new ArrayList<>();

    /**
     * Which machine body to draw. The server decides; the client just names it.
     */
    public String artKey = "paradox_synthesizer";
}
