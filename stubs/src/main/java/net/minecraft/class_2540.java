// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540).
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public class_2540 writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++];
    }

    public class_2540 writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    public class_2540 writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public class_2540 writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    /**
     * Unlike Minecraft's writeString, which throws past 32767 characters, this stub checks no
     * length limit.
     */
    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    /**
     * Minecraft's readString rejects lengths above its limit, while this stub reads any length the
     * buffer holds.
     */
    public String method_19772() {
        byte[] bytes = readBytes(method_10816());
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Minecraft writes the tag's type byte and payload straight into the buffer and throws netty's
     * EncoderException on failure; this stub puts a VarInt byte count first and throws
     * UncheckedIOException.
     */
    public class_2540 method_10794(class_2520 nbt) {
        if (nbt == null) {
            return writeByte(0);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(nbt.method_10711());
            nbt.method_10713(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        method_10804(bytes.size());
        for (byte b : bytes.toByteArray()) writeByte(b);
        return this;
    }

    public class_2487 method_10798() {
        // A null compound is a single 0; a written one starts with its (non-zero) length.
        if (readableBytes() > 0 && data[readerIndex] == 0) {
            readerIndex++;
            return null;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(readBytes(method_10816())))) {
            class_2520 element = class_2520.read(in.readByte(), in);
            if (!(element instanceof class_2487 compound)) {
                throw new IllegalStateException("Not a compound tag: " + element);
            }
            return compound;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private byte[] readBytes(int length) {
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("length(" + length + ") exceeds readableBytes(" + readableBytes() + ")");
        }
        byte[] bytes = Arrays.copyOfRange(data, readerIndex, readerIndex + length);
        readerIndex += length;
        return bytes;
    }
}
