// Stand-in for Minecraft's ModelPart (intermediary class_630).
package net.minecraft;

public class class_630 {
    public boolean field_3665 = true;
    public float field_3654;
    public float field_3675;
    public float field_37938 = 1.0F;
    public float field_37939 = 1.0F;
    public float field_37940 = 1.0F;
}
