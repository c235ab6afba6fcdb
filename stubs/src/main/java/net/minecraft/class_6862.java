// Stand-in for Minecraft's TagKey (intermediary class_6862).
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final class_2960 id;
    private final Set<T> members;

    @SafeVarargs
    public class_6862(class_2960 id, T... members) {
        this.id = id;
        // Holds fixed members; Minecraft's TagKey holds none.
        this.members = Set.of(members);
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + id + "]";
    }
}
