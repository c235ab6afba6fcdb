// Stand-in for Minecraft's Blocks (intermediary class_2246).
package net.minecraft;

public final class class_2246 {
    private class_2246() {
    }

    public static final class_2248 field_10124 = register("air", plain());
    public static final class_2248 field_10340 = register("stone", plain());
    public static final class_2248 field_10382 = register("water", fluid(class_3612.field_15910));
    public static final class_2248 field_10164 = register("lava", fluid(class_3612.field_15908));
    public static final class_2248 field_10036 = register("fire", plain());
    public static final class_2248 field_22089 = register("soul_fire", plain());
    public static final class_2248 field_17350 = register("campfire", plain());
    public static final class_2248 field_23860 = register("soul_campfire", plain());
    public static final class_2248 field_10092 = register("magma_block", plain());
    public static final class_2248 field_27097 = register("water_cauldron", plain());

    /**
     * Plain blocks all share default settings, unlike the per-block settings of the real blocks.
     */
    private static class_2248 plain() {
        return new class_2248(class_4970.class_2251.method_9637());
    }

    private static class_2248 fluid(class_3611 fluid) {
        return new class_2248(class_4970.class_2251.method_9637().method_22488()) {
            @Override
            protected class_3610 method_9545(class_2680 state) {
                return fluid.method_15785();
            }
        };
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
