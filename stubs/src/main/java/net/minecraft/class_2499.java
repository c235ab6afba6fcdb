// Stand-in for Minecraft's NbtList (intermediary class_2499).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte type;

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        checkType(element);
        return elements.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        checkType(element);
        elements.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = elements.remove(index);
        if (elements.isEmpty()) type = 0;
        return removed;
    }

    private void checkType(class_2520 element) {
        if (type != 0 && element.method_10711() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + type);
        }
        type = element.method_10711();
    }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    public int method_10601() {
        return type;
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2499 method_10707() {
        // A copy of an empty list gets type 0 here, while Minecraft's copy keeps the source type.
        class_2499 copy = new class_2499();
        elements.forEach(element -> copy.add(element.method_10707()));
        return copy;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(elements.size());
        for (class_2520 element : elements) element.method_10713(out);
    }

    /**
     * Unlike Minecraft, no size tracker limits this read, and an empty list gets type 0 rather
     * than the type byte read.
     */
    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        class_2499 list = new class_2499();
        for (int i = in.readInt(); i > 0; i--) list.add(class_2520.read(type, in));
        return list;
    }
}
