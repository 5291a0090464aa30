package com.sollaza.clientui.gear;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;

/**
 * Data model rendered by GearScreen and carried by OpenGearScreenPayload.
 * No NBT; just a structured payload.
 */
public final class GearScreenData {

    /** 0-based page to open on. */
    public int startPage = 0;

    public final List<Season> seasons = new ArrayList<>();

    public static final class Season {
        /** "arctis" picks the cool accent palette; anything else uses the default one. */
        public String theme = "sol";
        /**
         * Strings default to empty since the encoder writes them without null checks.
         */
        public String title = "";
        public String subtitle = "";
        /** ItemStack rendered in the "How to Get" chip (hover for its tooltip). */
        public class_1799 info = class_1799.field_8037;
        /** ItemStack rendered in the "Set Bonus" chip (hover for its tooltip). */
        public class_1799 setBonus = class_1799.field_8037;
        /** Rows of pieces grouped by category. Empty categories still render as a label. */
        public final List<Category> categories = new ArrayList<>();
    }

    public static final class Category {
        public String name = "";
        public final List<Piece> pieces = new ArrayList<>();
    }

    /**
     * The payload encoder substitutes an empty stack when stack is null, and GearScreen renders
     * null as empty too.
     */
    public static final class Piece {
        /** Real ItemStack rendered in the slot. Owned pieces show ownedLevel as a badge. */
        public class_1799 stack = class_1799.field_8037;
        /** 0 when not owned; otherwise the owned level shown in the badge. */
        public int ownedLevel = 0;

        public Piece() {}
        public Piece(class_1799 stack, int ownedLevel) {
            this.stack = stack;
            this.ownedLevel = ownedLevel;
        }
    }
}
