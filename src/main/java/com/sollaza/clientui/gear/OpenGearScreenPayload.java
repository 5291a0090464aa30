/*
 * Serialises a whole GearScreenData tree by hand for the asc-forge open_gear payload. write walks
 * seasons, categories and pieces, putting each list's count before its items, and read consumes
 * values in exactly the same order to build fresh objects. The two methods have to change
 * together, field for field, or every later value is read as the wrong field.
 */
package com.sollaza.clientui.gear;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenGearScreenPayload(GearScreenData data) implements class_8710 {
    public static final class_8710.class_9154<OpenGearScreenPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("asc-forge", "open_gear"));

    public static final class_9139<class_9129, OpenGearScreenPayload> CODEC =
            class_9139.method_56437(
                    OpenGearScreenPayload::write,
                    OpenGearScreenPayload::read
            );

    /**
     * Null stacks are written as the empty stack, so read always produces non-null stacks and
     * never reproduces a null.
     */
    private static void write(class_9129 buf, OpenGearScreenPayload payload) {
        GearScreenData d = payload.data();
        buf.method_10804(d.startPage);
        // Each count is written before its items so that read knows how many entries to loop over.
        buf.method_10804(d.seasons.size());
        for (GearScreenData.Season s : d.seasons) {
            buf.method_10814(s.theme);
            buf.method_10814(s.title);
            buf.method_10814(s.subtitle);
            class_1799.field_49268.encode(buf, s.info == null ? class_1799.field_8037 : s.info);
            class_1799.field_49268.encode(buf, s.setBonus == null ? class_1799.field_8037 : s.setBonus);
            buf.method_10804(s.categories.size());
            for (GearScreenData.Category c : s.categories) {
                buf.method_10814(c.name);
                buf.method_10804(c.pieces.size());
                for (GearScreenData.Piece p : c.pieces) {
                    class_1799.field_49268.encode(buf, p.stack == null ? class_1799.field_8037 : p.stack);
                    buf.method_10804(p.ownedLevel);
                }
            }
        }
    }

    private static OpenGearScreenPayload read(class_9129 buf) {
        GearScreenData d = new GearScreenData();
        // startPage is taken as written, with no range check here; the GearScreen constructor
        // clamps it.
        d.startPage = buf.method_10816();
        int seasonCount = buf.method_10816();
        for (int i = 0; i < seasonCount; i++) {
            GearScreenData.Season s = new GearScreenData.Season();
            s.theme = buf.method_19772();
            s.title = buf.method_19772();
            s.subtitle = buf.method_19772();
            s.info = class_1799.field_49268.decode(buf);
            s.setBonus = class_1799.field_49268.decode(buf);
            int catCount = buf.method_10816();
            for (int j = 0; j < catCount; j++) {
                GearScreenData.Category c = new GearScreenData.Category();
                c.name = buf.method_19772();
                int pieceCount = buf.method_10816();
                // Each piece is read as its stack followed by its level, mirroring the order used
                // in write.
                for (int k = 0; k < pieceCount; k++) {
                    class_1799 stack = class_1799.field_49268.decode(buf);
                    int owned = buf.method_10816();
                    c.pieces.add(new GearScreenData.Piece(stack, owned));
                }
                s.categories.add(c);
            }
            d.seasons.add(s);
        }
        return new OpenGearScreenPayload(d);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
