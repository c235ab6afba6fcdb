// Stand-in for Minecraft's NbtFloat (intermediary class_2494).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2494 extends class_2514 {
    private final float value;

    private class_2494(float value) {
        this.value = value;
    }

    public static class_2494 method_23244(float value) {
        return new class_2494(value);
    }

    @Override
    public byte method_10711() {
        return 5;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeFloat(value);
    }
}
