// Stand-in for Minecraft's StatusEffects (intermediary class_1294).
package net.minecraft;

public final class class_1294 {
    /**
     * Plain unregistered instances named by id; Minecraft registers each effect.
     */
    public static final class_1291 field_5909 = new class_1291("slowness");
    public static final class_1291 field_5901 = new class_1291("mining_fatigue");
    public static final class_1291 field_5916 = new class_1291("nausea");
    public static final class_1291 field_5911 = new class_1291("weakness");
    public static final class_1291 field_5919 = new class_1291("blindness");
}
