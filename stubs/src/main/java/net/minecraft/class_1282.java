// Stand-in for Minecraft's DamageSource (intermediary class_1282).
package net.minecraft;

import java.util.Set;

public final class class_1282 {
    private final Set<class_6862<class_8110>> tags;
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(Set<class_6862<class_8110>> tags, String name, class_1297 source, class_1297 attacker, class_243 position) {
        this.tags = Set.copyOf(tags);
        this.name = name;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        // Tags come from the constructor's set, not from a damage type registry entry as in
        // Minecraft.
        return tags.contains(tag);
    }

    public String method_5525() {
        return name;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_1297 method_5526() {
        return source;
    }

    public class_243 method_5510() {
        return position != null ? position : source != null ? source.method_19538() : null;
    }

    @Override
    public String toString() {
        return "DamageSource (" + name + ")";
    }
}
