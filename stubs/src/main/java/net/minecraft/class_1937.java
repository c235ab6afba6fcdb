// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_1922 {
    public final class_5819 field_9229 = class_5819.method_43047();
    private final boolean isClient;
    private final MinecraftServer server;
    private final class_1928 ownRules = new class_1928();
    private final class_8109 damageSources = new class_8109();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1657> players = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private long time;

    public class_1937(boolean isClient, MinecraftServer server) {
        this.isClient = isClient;
        this.server = server;
    }

    public boolean method_8608() {
        return isClient;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_1928 method_8450() {
        return server != null ? server.method_3767() : ownRules;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public long method_8510() {
        return time;
    }

    public void tickTime() {
        time++;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // An unset position reads as air everywhere. The real world has terrain and returns void
        // air outside its height limits.
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 previous = state.method_27852(class_2246.field_10124) ? blocks.remove(pos) : blocks.put(pos, state);
        return (previous == null ? class_2246.field_10124.method_9564() : previous) != state;
    }

    public List<? extends class_1657> method_18456() {
        return players;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 player : players) {
            if (player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    public void addPlayer(class_1657 player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(class_1657 player) {
        players.remove(player);
    }

    public void method_8406(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        // Every particle is recorded on either side. In the real World this method does nothing,
        // and only the client world overrides it to spawn particles.
        particles.add(new Particle(effect, new class_243(x, y, z), new class_243(velocityX, velocityY, velocityZ)));
    }

    public List<Particle> particles() {
        return particles;
    }

    public record Particle(class_2394 effect, class_243 position, class_243 velocity) {
    }
}
