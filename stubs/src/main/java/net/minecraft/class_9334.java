// Stand-in for Minecraft's DataComponentTypes (class_9334): the two components the mod sets.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9296> field_49617 = new class_9331<>("minecraft:profile");
    public static final class_9331<class_9280> field_49637 = new class_9331<>("minecraft:custom_model_data");

    private class_9334() {
    }
}
