// Stand-in for Minecraft's Registries (intermediary class_7923).
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block");
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item");
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>("particle_type");

    static {
        // Loads the vanilla constant classes so they register (a class still loading reads null: no calls).
        java.util.Objects.hash(class_2246.field_10124, class_1802.field_8162, class_1299.field_6097);
    }
}
