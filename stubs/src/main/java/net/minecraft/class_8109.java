// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

import java.util.Set;

public final class class_8109 {
    public class_1282 method_51847() {
        return new class_1282(Set.of(class_8103.field_42242), "genericKill", null, null, null);
    }
}
