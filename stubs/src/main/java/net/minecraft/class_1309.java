// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.impl.HostEvents;

public class class_1309 extends class_1297 {
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private float health = 20.0F;
    private boolean dead;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1268 activeHand;
    private boolean sleeping;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, method_6063());
    }

    public float method_6063() {
        return 20.0F;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || dead || health <= 0.0F || amount <= 0.0F) {
            return false;
        }
        // Damage comes straight off health with no armor, resistance or invulnerability ticks,
        // unlike Minecraft, so base and taken damage passed to the event are the same amount.
        method_6033(health - amount);
        if (health <= 0.0F && HostEvents.allowDeath(this, source, amount)) {
            method_6078(source);
        }
        if (!dead) {
            HostEvents.afterDamage(this, source, amount, amount);
        }
        return true;
    }

    public void method_6078(class_1282 source) {
        if (dead) {
            return;
        }
        dead = true;
        health = 0.0F;
        HostEvents.afterDeath(this, source);
    }

    public class_8109 method_48923() {
        return method_37908().method_48963();
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public boolean method_6092(class_1293 effect) {
        // Replaces any effect of the same type outright; Minecraft instead upgrades an existing
        // one.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public void method_6021() {
        activeHand = null;
    }

    public boolean method_6113() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        effects.values().removeIf(effect -> --effect.duration <= 0);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", health);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10573("Health", 99)) method_6033(nbt.method_10583("Health"));
    }
}
