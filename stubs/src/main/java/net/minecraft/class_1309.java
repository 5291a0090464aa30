// Stand-in for Minecraft's LivingEntity (class_1309): its status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;

public class class_1309 {
    private final Collection<class_1293> effects = new ArrayList<>();

    public Collection<class_1293> method_6026() {
        return effects;
    }
}
