package com.sollaza.clientui.render;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Renders the ASC orb/rune accent glyph for chat message prefixes. The icon is
 * identified by its own unicode codepoint, which the {@link #FONT} font maps
 * to the orb graphic.
 *
 * Usage: prefix chat lines with {@link #glyph()}.
 */
public final class OrbIcon {
    private OrbIcon() {}

    /**
     * A private-use codepoint, so it shows as the orb only when styled with FONT.
     */
    public static final String GLYPH = "\uE241";

    /** The font that maps {@link #GLYPH} to the orb bitmap. */
    public static final class_2960 FONT = class_2960.method_60655("asc", "chat_icons");

    /** The orb as a styled chat component (use as a line prefix). */
    public static class_2561 glyph() {
        // The font is set on the component's style; without it the glyph renders in the default
        // font.
        return class_2561.method_43470(GLYPH).method_27694(s -> s.method_27704(FONT));
    }
}
