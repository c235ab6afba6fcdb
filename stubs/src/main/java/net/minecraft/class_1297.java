// Stand-in for Minecraft's Entity (intermediary class_1297).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private final class_5819 random = class_5819.method_43047();
    private final Set<String> commandTags = new HashSet<>();
    private final List<class_1297> passengers = new ArrayList<>();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    private class_1297 vehicle;
    private boolean sneaking;
    private boolean sprinting;
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        class_2960 id = class_7923.field_41177.method_10221(type);
        return id == null ? class_2561.method_43470("entity") : class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_5819 method_59922() {
        return random;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public float method_17681() {
        return type.width;
    }

    public float method_17682() {
        return type.height;
    }

    public class_238 method_5829() {
        double half = type.width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public double method_5858(class_1297 other) {
        return method_19538().method_1025(other.method_19538());
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
        method_5848();
        new ArrayList<>(passengers).forEach(class_1297::method_5848);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return commandTags.remove(tag);
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    /**
     * The force flag is ignored and there are no can-ride or can-add-passenger checks here, unlike
     * Minecraft; only cycles and re-mounting the same vehicle are refused.
     */
    public boolean method_5873(class_1297 entity, boolean force) {
        for (class_1297 v = entity; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (vehicle == entity) return false;
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        entity.method_24201(this);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void method_24201(class_1297 passenger) {
        if (passengers.contains(passenger)) {
            passenger.method_5814(x, y + type.height * 0.75, z);
        }
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /**
     * Tick only repositions passengers; Minecraft's entity tick also runs base logic such as fire,
     * portals and fluid checks.
     */
    public void method_5773() {
        passengers.forEach(this::method_24201);
    }

    protected int method_5691() {
        return 0;
    }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), this, method_5691(), method_5477().getString());
    }

    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10566("Pos", doubles(x, y, z));
        nbt.method_10566("Motion", doubles(velocity.field_1352, velocity.field_1351, velocity.field_1350));
        // Yaw is stored under its own float key and pitch is not saved, whereas Minecraft writes a
        // two-float Rotation list.
        nbt.method_10548("Yaw", yaw);
        class_2499 tags = new class_2499();
        commandTags.forEach(tag -> tags.add(class_2519.method_23256(tag)));
        nbt.method_10566("Tags", tags);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        class_2499 pos = nbt.method_10554("Pos", 6);
        if (pos.size() == 3) method_5814(number(pos, 0), number(pos, 1), number(pos, 2));
        class_2499 motion = nbt.method_10554("Motion", 6);
        if (motion.size() == 3) method_18800(number(motion, 0), number(motion, 1), number(motion, 2));
        yaw = nbt.method_10583("Yaw");
        commandTags.clear();
        nbt.method_10554("Tags", 8).forEach(tag -> commandTags.add(((class_2519) tag).method_10714()));
        method_5749(nbt);
    }

    public void method_5652(class_2487 nbt) {
    }

    public void method_5749(class_2487 nbt) {
    }

    private static class_2499 doubles(double... values) {
        class_2499 list = new class_2499();
        for (double value : values) list.add(class_2489.method_23241(value));
        return list;
    }

    private static double number(class_2499 list, int index) {
        return ((class_2514) list.get(index)).method_10697();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + uuid + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
