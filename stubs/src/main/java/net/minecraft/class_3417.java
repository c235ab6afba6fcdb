// Stand-in for Minecraft's SoundEvents (intermediary class_3417).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_38068 = new class_3414(class_2960.method_60656("entity.warden.heartbeat"));
    public static final class_3414 field_14726 = new class_3414(class_2960.method_60656("entity.player.breath"));
}
