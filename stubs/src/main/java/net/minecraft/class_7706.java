// Stand-in for Minecraft's ItemGroups (intermediary class_7706).
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41060 =
            new class_5321<>(class_2960.method_60656("item_group"), class_2960.method_60656("tools_and_utilities"));
}
