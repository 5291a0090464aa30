// Stand-in for Minecraft's Registries (class_7923): the item registry, read from standin/items.txt.
package net.minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = loadItems();

    private class_7923() {
    }

    private static class_7922<class_1792> loadItems() {
        class_7922<class_1792> items = new class_7922<>(class_2960.method_60655("minecraft", "air"));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                class_7923.class.getResourceAsStream("/standin/items.txt"), StandardCharsets.UTF_8))) {
            in.lines().map(String::trim).filter(l -> !l.isEmpty()).forEach(l -> {
                class_2960 id = class_2960.method_12829(l);
                items.add(id, new class_1792(id));
            });
        } catch (java.io.IOException e) {
            throw new UncheckedIOException(e);
        }
        return items;
    }
}
