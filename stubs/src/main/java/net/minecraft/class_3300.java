// Stand-in for Minecraft's ResourceManager (class_3300): resources read from assets/<namespace>/<path> on the classpath.
package net.minecraft;

public interface class_3300 extends class_5912 {
}
