// Stand-in for Minecraft's MatrixStack (intermediary class_4587): only the members the mod calls.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new AffineTransform());
    }

    public void method_22903() {
        stack.push(new AffineTransform(stack.peek()));
    }

    public void method_22909() {
        stack.pop();
    }

    // The z axis has no meaning on a flat image and is ignored.
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    // Host: the current transform, for class_332.
    public AffineTransform transform() {
        return new AffineTransform(stack.peek());
    }
}
