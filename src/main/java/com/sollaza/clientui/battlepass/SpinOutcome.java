package com.sollaza.clientui.battlepass;

/** The outcome of one spin, from spin_result. */
public class SpinOutcome {
    /**
     * Defaults describe a failed outcome until every field has been filled from spin_result.
     */
    public boolean ok = false;
    public String error = "";        // set when ok == false
    public String name = "";         // display name of the awarded prize
    public String iconKind = "pokemon";
    public String iconId = "";       // winning species id (pokemon) or item id
    public int iconCount = 1;
    /**
     * It must fall in the range 0 to reel size minus 1, because the screen reduces it modulo the
     * reel size when it lands.
     */
    public int reelIndex = 0;        // index in the reel snapshot the strip lands on
    public int remainingSpins = 0;   // spins left after this one
}
