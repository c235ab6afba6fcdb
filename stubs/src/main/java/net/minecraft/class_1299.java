// Stand-in for Minecraft's EntityType (intermediary class_1299).
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 =
            class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("player"), new class_1299<>(0.6F, 1.8F));

    /**
     * Size only; Minecraft's type also carries a factory and spawn group.
     */
    final float width;
    final float height;

    public class_1299(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }
}
