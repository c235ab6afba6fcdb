// Stand-in for Minecraft's NbtInt (intermediary class_2497).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2497 extends class_2514 {
    private final int value;

    private class_2497(int value) {
        this.value = value;
    }

    /**
     * This always makes a new tag, while Minecraft reuses cached tags for -128 to 1024.
     */
    public static class_2497 method_23247(int value) {
        return new class_2497(value);
    }

    @Override
    public byte method_10711() {
        return 3;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(value);
    }
}
