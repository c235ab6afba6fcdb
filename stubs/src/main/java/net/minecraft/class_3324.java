// Stand-in for Minecraft's PlayerManager (intermediary class_3324).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.impl.HostEvents;
import net.minecraft.server.MinecraftServer;

public final class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void add(class_3222 player) {
        players.add(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
    }

    public class_3222 method_14556(class_3222 player, boolean alive) {
        class_3222 respawned = new class_3222(server, player.method_51469(), player.method_7334());
        respawned.setPermissionLevel(player.method_5691());
        respawned.setGameMode(player.method_7337() ? "creative" : player.method_7325() ? "spectator" : "survival");
        if (alive) {
            respawned.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
            respawned.method_6033(player.method_6032());
            respawned.method_7344().method_7580(player.method_7344().method_7586());
        } else {
            // A dead player is placed at a fixed 0, 64, 0, while Minecraft uses the player's spawn
            // point or the world spawn.
            respawned.method_5814(0.0, 64.0, 0.0);
        }
        player.method_31472();
        player.method_51469().removePlayer(player);
        int index = players.indexOf(player);
        if (index < 0) players.add(respawned); else players.set(index, respawned);
        player.method_51469().addPlayer(respawned);
        HostEvents.copyFrom(player, respawned, alive);
        return respawned;
    }
}
