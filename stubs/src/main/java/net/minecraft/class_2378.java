// Stand-in for Minecraft's Registry (intermediary class_2378): only the members the mod calls.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Maps ids to values and values back to their ids. */
public final class class_2378<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(String name) {
        this.name = name;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id) || registry.ids.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration in " + registry.name + ": " + id);
        }
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    /** The value's id, or null when it is not registered. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** The value under the id, or null. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public Set<class_2960> ids() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
