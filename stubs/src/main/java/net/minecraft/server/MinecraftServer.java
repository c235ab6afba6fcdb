// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import net.fabricmc.fabric.impl.HostEvents;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

/** Tasks given to execute run at the start of the next tick, on the thread that ticks. */
public class MinecraftServer {
    private final class_1928 gameRules = new class_1928();
    private final class_3324 playerManager = new class_3324(this);
    private final class_3218 overworld = new class_3218(this);
    private final class_2170 commandManager = new class_2170(class_2170.class_5364.field_25420);
    private final class_2168 console = new class_2168(this, null, 4, "Server");
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return console;
    }

    public int method_3780() {
        return ticks;
    }

    /**
     * Always queued here; Minecraft runs a task at once on the server thread when none is pending.
     */
    public synchronized void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        List<Runnable> due;
        synchronized (this) {
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        due.forEach(Runnable::run);
        ticks++;
        overworld.tickTime();
        new ArrayList<>(playerManager.method_14571()).forEach(class_3222::method_5773);
        HostEvents.endServerTick(this);
        HostEvents.clientTick();
    }

    public class_3222 connect(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, overworld, new GameProfile(uuid, name));
        player.method_5814(0.0, 64.0, 0.0);
        playerManager.add(player);
        overworld.addPlayer(player);
        HostEvents.join(player);
        return player;
    }

    public void disconnect(class_3222 player) {
        HostEvents.disconnect(player);
        playerManager.remove(player);
        player.method_51469().removePlayer(player);
        player.method_31472();
    }

    public void stop() {
        new ArrayList<>(playerManager.method_14571()).forEach(this::disconnect);
        HostEvents.serverStopped(this);
    }
}
