// Stand-in for Minecraft's NbtCompound (intermediary class_2487).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class class_2487 implements class_2520 {
    /**
     * Insertion order is kept, so entries are written and printed in the order they were put,
     * unlike the hash-ordered map of the real compound.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {
        class_2520 value = entries.get(key);
        return value != null && (value.method_10711() == type || type == 99 && value instanceof class_2514);
    }

    public void method_10556(String key, boolean value) {
        method_10566(key, class_2481.method_23233((byte) (value ? 1 : 0)));
    }

    public void method_10569(String key, int value) {
        method_10566(key, class_2497.method_23247(value));
    }

    public void method_10544(String key, long value) {
        method_10566(key, class_2503.method_23251(value));
    }

    public void method_10548(String key, float value) {
        method_10566(key, class_2494.method_23244(value));
    }

    public void method_10582(String key, String value) {
        method_10566(key, class_2519.method_23256(value));
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        method_10566(key, new class_2495(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.method_10714() : "";
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 array && array.method_10588().length == 4;
    }

    public UUID method_25926(String key) {
        if (!method_25928(key)) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        }
        int[] v = ((class_2495) entries.get(key)).method_10588();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number() : 0;
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.method_10566(key, value.method_10707()));
        return copy;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> entry : entries.entrySet()) {
            out.writeByte(entry.getValue().method_10711());
            out.writeUTF(entry.getKey());
            entry.getValue().method_10713(out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            compound.method_10566(key, class_2520.read(type, in));
        }
        return compound;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && other.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
