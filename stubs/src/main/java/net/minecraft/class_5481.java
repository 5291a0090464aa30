// Stand-in for Minecraft's OrderedText (class_5481): one laid-out line, kept as its plain string.
package net.minecraft;

public interface class_5481 {
    String plain();
}
