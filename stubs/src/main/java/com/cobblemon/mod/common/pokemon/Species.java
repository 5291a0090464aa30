// Stand-in for Cobblemon's Species: a species known by name.
package com.cobblemon.mod.common.pokemon;

public record Species(String name) {
    public String getName() {
        return name;
    }

    /** The name as shown: first letter upper case. */
    public String displayName() {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
