// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): only the members the mod calls.
package net.minecraft;

public interface class_4597 {
    // Host: a provider for calling the renderers.
    class_4597 EMPTY = new class_4597() {
    };
}
