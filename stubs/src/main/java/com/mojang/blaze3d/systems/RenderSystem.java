// Stand-in for blaze3d's RenderSystem (static render state).
package com.mojang.blaze3d.systems;

/**
 * Calls here only set static fields; the real RenderSystem passes them on to OpenGL.
 */
public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static boolean blend;
    private static boolean depthTest;
    private static boolean depthMask = true;
    private static int blendSource = 1;
    private static int blendDestination;

    private RenderSystem() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void defaultBlendFunc() {
        blendSource = 770;
        blendDestination = 771;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }
}
