// Stand-in for Minecraft's Items (intermediary class_1802).
package net.minecraft;

public final class class_1802 {
    private class_1802() {
    }

    /**
     * Registers only these few items, whereas the real class registers every vanilla item.
     */
    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    public static final class_1792 field_8407 = register("paper", new class_1792.class_1793());
    public static final class_1792 field_8371 = register("iron_sword", new class_1792.class_1793().method_7889(1));
    public static final class_1792 field_8726 = food("chicken", 2, 1.2F);
    public static final class_1792 field_8511 = food("rotten_flesh", 4, 0.8F);
    public static final class_1792 field_8635 = food("poisonous_potato", 2, 1.2F);
    public static final class_1792 field_8680 = food("spider_eye", 2, 3.2F);
    public static final class_1792 field_8323 = food("pufferfish", 1, 0.2F);

    private static class_1792 food(String id, int nutrition, float saturation) {
        return register(id, new class_1792.class_1793().method_19265(new class_4174(nutrition, saturation)));
    }

    private static class_1792 register(String id, class_1792.class_1793 settings) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(settings));
    }
}
