// Stand-in for Minecraft's DefaultedRegistry (class_7922): unknown ids give the default entry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7922<T> implements class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public void add(class_2960 id, T value) {
        entries.put(id, value);
    }

    @Override
    public T method_10223(class_2960 id) {
        T value = entries.get(id);
        return value != null ? value : entries.get(defaultId);
    }

    public boolean containsId(class_2960 id) {
        return entries.containsKey(id);
    }
}
