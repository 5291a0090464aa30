// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and set components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    /** Var-int count (0 for empty), then the item id. */
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56437(
            (buf, stack) -> {
                if (stack.method_7960()) {
                    buf.method_10804(0);
                    return;
                }
                buf.method_10804(stack.count);
                // This stub writes the id as a string and sends no components, unlike Minecraft's
                // codec, which writes the item's numeric registry id and then the stack's
                // component changes.
                buf.method_10814(stack.item.id().toString());
            },
            buf -> {
                int count = buf.method_10816();
                if (count <= 0) return field_8037;
                String id = buf.method_19772();
                class_2960 ident = class_2960.method_12829(id);
                if (ident == null || !class_7923.field_41178.containsId(ident)) {
                    throw new IllegalStateException("Unknown item id: " + id);
                }
                return new class_1799(class_7923.field_41178.method_10223(ident), count);
            });

    private final class_1792 item;
    private final int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
    private String customName;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    /** Gives the stack a custom name, as a named item carries. */
    public class_1799 named(String name) {
        customName = name;
        return this;
    }

    /** The custom name, else the id's path in title case: diamond_sword is Diamond Sword. */
    public class_2561 method_7964() {
        if (customName != null) return class_2561.method_43470(customName);
        StringBuilder b = new StringBuilder();
        for (String word : item.id().path().split("_")) {
            if (word.isEmpty()) continue;
            if (b.length() > 0) b.append(' ');
            b.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(b.toString());
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : item.id() + (count != 1 ? " x" + count : "") + (customName != null ? " (" + customName + ")" : "");
    }
}
