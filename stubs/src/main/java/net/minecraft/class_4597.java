// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597).
package net.minecraft;

public interface class_4597 {
    class_4597 EMPTY = new class_4597() {
    };
}
