// Stand-in for Minecraft's ComponentType (class_9331): a typed key for an item stack component.
package net.minecraft;

public record class_9331<T>(String name) {
}
