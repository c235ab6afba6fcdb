// Stand-in for Minecraft's DamageTypeTags (intermediary class_8103).
package net.minecraft;

public final class class_8103 {
    private class_8103() {
    }

    public static final class_6862<class_8110> field_42242 = tag("bypasses_invulnerability");
    public static final class_6862<class_8110> field_42246 = tag("is_fire");
    public static final class_6862<class_8110> field_42247 = tag("is_projectile");
    public static final class_6862<class_8110> field_42249 = tag("is_explosion");
    public static final class_6862<class_8110> field_42250 = tag("is_fall");

    /**
     * Empty here: no damage type matches, unlike Minecraft's data-filled tags.
     */
    private static class_6862<class_8110> tag(String path) {
        return new class_6862<>(class_2960.method_60656(path));
    }
}
