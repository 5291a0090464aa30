// Stand-in for the Cobblemon mod's main class: its presence tells the mod that Cobblemon is loaded.
package com.cobblemon.mod.common;

public final class Cobblemon {
    private Cobblemon() {
    }
}
