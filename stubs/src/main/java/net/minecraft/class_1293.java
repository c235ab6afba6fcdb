// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293).
package net.minecraft;

public final class class_1293 {
    private final class_1291 type;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;
    /**
     * Ticked down directly by the entity; Minecraft's instance updates its own duration and hidden
     * effects.
     */
    int duration;

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public class_1291 method_5579() {
        return type;
    }

    public int method_5584() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    @Override
    public String toString() {
        return type + " x " + (amplifier + 1) + ", Duration: " + duration + (ambient ? ", ambient" : "")
                + (visible ? "" : ", hidden") + (showIcon ? "" : ", no icon");
    }
}
