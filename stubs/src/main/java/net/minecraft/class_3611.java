// Stand-in for Minecraft's Fluid (intermediary class_3611).
package net.minecraft;

public final class class_3611 {
    private final String name;
    private final class_3610 defaultState = new class_3610(this);

    class_3611(String name) {
        this.name = name;
    }

    public class_3610 method_15785() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
