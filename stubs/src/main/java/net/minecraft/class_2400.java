// Stand-in for Minecraft's SimpleParticleType (intermediary class_2400): only the members the mod calls.
package net.minecraft;

/** A particle type without parameters: it is its own effect. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(boolean alwaysShow) {
        super(alwaysShow);
    }

    @Override
    public class_2400 method_10295() {
        return this;
    }
}
