// Stand-in for Minecraft's MapColor (intermediary class_3620).
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0x000000);
    public static final class_3620 field_15996 = new class_3620(0xFFFFFF);

    private final int color;

    private class_3620(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return String.format("MapColor[#%06X]", color);
    }
}
