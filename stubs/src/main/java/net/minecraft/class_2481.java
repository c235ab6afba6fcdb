// Stand-in for Minecraft's NbtByte (intermediary class_2481).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2481 extends class_2514 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    public static class_2481 method_23233(byte value) {
        // Always allocates, whereas the real factory returns cached instances.
        return new class_2481(value);
    }

    @Override
    public byte method_10711() {
        return 1;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(value);
    }
}
