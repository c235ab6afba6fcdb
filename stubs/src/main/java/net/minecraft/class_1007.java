// Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1007 {
    private final List<String> renderedArms = new ArrayList<>();

    public void method_4220(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        // Records the arm name instead of drawing anything, unlike Minecraft.
        renderedArms.add("right");
    }

    public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        renderedArms.add("left");
    }

    public List<String> renderedArms() {
        return renderedArms;
    }
}
