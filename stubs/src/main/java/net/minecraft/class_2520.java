// Stand-in for Minecraft's NbtElement (intermediary class_2520).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte method_10711();

    class_2520 method_10707();

    void method_10713(DataOutput out) throws IOException;

    static class_2520 read(byte type, DataInput in) throws IOException {
        // Other ids throw IOException here, while Minecraft also reads end, short, byte array and
        // long array tags.
        return switch (type) {
            case 1 -> class_2481.method_23233(in.readByte());
            case 3 -> class_2497.method_23247(in.readInt());
            case 4 -> class_2503.method_23251(in.readLong());
            case 5 -> class_2494.method_23244(in.readFloat());
            case 6 -> class_2489.method_23241(in.readDouble());
            case 8 -> class_2519.method_23256(in.readUTF());
            case 9 -> class_2499.read(in);
            case 10 -> class_2487.read(in);
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                yield new class_2495(values);
            }
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
