// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_14624 = entry("block.note_block.pling");
    public static final class_3414 field_14703 = sound("entity.experience_orb.pickup");
    public static final class_6880<class_3414> field_15015 = entry("ui.button.click");
    public static final class_3414 field_15195 = sound("entity.player.levelup");
    public static final class_6880<class_3414> field_15204 = entry("block.note_block.bell");

    private class_3417() {
    }

    private static class_3414 sound(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }

    /**
     * The holder wraps a new, unregistered sound, unlike Minecraft's entries, which are registry
     * references.
     */
    private static class_6880<class_3414> entry(String path) {
        class_3414 sound = sound(path);
        return () -> sound;
    }
}
