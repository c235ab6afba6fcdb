// Stand-in for Minecraft's AbstractNbtNumber (intermediary class_2514).
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    public abstract Number number();

    public double method_10697() {
        return number().doubleValue();
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2514 n && n.method_10711() == method_10711() && n.number().equals(number());
    }

    @Override
    public int hashCode() {
        return number().hashCode();
    }

    /**
     * Bare number, e.g. 1.5; Minecraft prints SNBT with suffix: 1.5d.
     */
    @Override
    public String toString() {
        return number().toString();
    }
}
