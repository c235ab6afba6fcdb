// Stand-in for Minecraft's Block (intermediary class_2248).
package net.minecraft;

public class class_2248 extends class_4970 {
    /**
     * Each block has a single state; the real class builds one state per property combination.
     */
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected class_3610 method_9545(class_2680 state) {
        return class_3612.field_15906.method_15785();
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
