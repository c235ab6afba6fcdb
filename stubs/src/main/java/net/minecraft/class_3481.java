// Stand-in for Minecraft's BlockTags (intermediary class_3481).
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_21952 =
            new class_6862<>(class_2960.method_60656("fire"), class_2246.field_10036, class_2246.field_22089);
}
