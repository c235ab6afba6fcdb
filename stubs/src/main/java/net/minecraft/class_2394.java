// Stand-in for Minecraft's ParticleEffect (intermediary class_2394): only the members the mod calls.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
