package com.sollaza.clientui.synth;

/** Server reply to a craft request — a snapshot plus the result message. */
public class CraftOutcome {
    /**
     * Defaults are non-null, so a reply missing fields still reads as a failed craft with an empty
     * snapshot.
     */
    public boolean success = false;
    /** Player-facing result line. */
    public String message = "";
    /** Display name of the synthesized result. */
    public String paradoxDisplay = "";
    /** Authoritative snapshot after the craft. */
    public SynthSnapshot snapshot = new SynthSnapshot();
}
