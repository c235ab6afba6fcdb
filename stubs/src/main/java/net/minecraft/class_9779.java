// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779).
package net.minecraft;

public interface class_9779 {
    class_9779 ONE = ignoreFreeze -> 1.0F;

    float method_60637(boolean ignoreFreeze);
}
