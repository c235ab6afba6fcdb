// Stand-in for Minecraft's BlockPos (intermediary class_2338).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public static Iterable<class_2338> method_10097(class_2338 start, class_2338 end) {
        // Builds a list of fresh positions with x varying fastest, then z, then y; the real method
        // reuses one mutable position and steps y before z.
        List<class_2338> positions = new ArrayList<>();
        for (int py = Math.min(start.y, end.y); py <= Math.max(start.y, end.y); py++) {
            for (int pz = Math.min(start.z, end.z); pz <= Math.max(start.z, end.z); pz++) {
                for (int px = Math.min(start.x, end.x); px <= Math.max(start.x, end.x); px++) {
                    positions.add(new class_2338(px, py, pz));
                }
            }
        }
        return positions;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.offsetX, direction.offsetY, direction.offsetZ);
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
