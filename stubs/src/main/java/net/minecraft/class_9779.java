// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): only the members the mod calls.
package net.minecraft;

public interface class_9779 {
    // Host: a frame drawn on a whole tick.
    class_9779 ONE = ignoreFreeze -> 1.0F;

    float method_60637(boolean ignoreFreeze);
}
