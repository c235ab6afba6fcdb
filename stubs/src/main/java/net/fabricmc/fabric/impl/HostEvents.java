// Stand-in for Fabric API's event hooks (its mixins into Minecraft).
package net.fabricmc.fabric.impl;

import com.mojang.brigadier.CommandDispatcher;
import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.AnimationData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/** The first player to join becomes class_310's player; each client tick mirrors the server's players. */
public final class HostEvents {
    private static class_3222 localPlayer;
    private static final Map<UUID, class_742> MIRRORS = new HashMap<>();
    private static final Map<class_742, List<AnimationController>> ANIMATIONS = new HashMap<>();

    private HostEvents() {
    }

    public static class_3222 localPlayer() {
        return localPlayer;
    }

    public static class_1297 clientEntity(class_1297 entity) {
        class_742 mirror = MIRRORS.get(entity.method_5667());
        return mirror == null ? entity : mirror;
    }

    public static void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken) {
        // The blocked argument is always false here; Fabric API passes whether the damage was
        // blocked, as by a shield.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(entity, source, baseDamageTaken, damageTaken, false);
    }

    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        return ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(entity, source, amount);
    }

    public static void afterDeath(class_1309 entity, class_1282 source) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
    }

    public static void copyFrom(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
        if (oldPlayer == localPlayer) {
            localPlayer = newPlayer;
        }
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, newPlayer, alive);
    }

    public static void registerCommands(CommandDispatcher<class_2168> dispatcher, class_2170.class_5364 environment) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), environment);
    }

    public static void join(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (localPlayer != null && localPlayer.method_5682() != server) {
            // A new server (the previous one was not stopped): the client moves to it.
            disconnectClient();
        }
        if (localPlayer == null) {
            localPlayer = player;
            class_310 client = class_310.method_1551();
            // The client side is built in the same process from the server player, not from a
            // network login as in the game.
            class_638 world = new class_638();
            class_746 clientPlayer = new class_746(client, world, player.method_7334());
            MIRRORS.clear();
            MIRRORS.put(clientPlayer.method_5667(), clientPlayer);
            world.addPlayer(clientPlayer);
            class_634 handler = new class_634();
            client.setWorld(world);
            client.setPlayer(clientPlayer);
            client.setNetworkHandler(handler);
            mirrorPlayers();
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ClientPlayNetworking::send, client);
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987,
                payload -> ServerPlayNetworking.send(player, payload), server);
        // Tracking starts both ways for every pair of players in the same world at once, whereas
        // the game's entity tracker goes by distance.
        for (class_3222 other : server.method_3760().method_14571()) {
            if (other != player && other.method_37908() == player.method_37908()) {
                startTracking(player, other);
                startTracking(other, player);
            }
        }
    }

    public static void startTracking(class_1297 tracked, class_3222 viewer) {
        EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(tracked, viewer);
    }

    public static void disconnect(class_3222 player) {
        if (player == localPlayer) {
            disconnectClient();
        }
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, player.method_5682());
    }

    public static void endServerTick(MinecraftServer server) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    public static void serverStopped(MinecraftServer server) {
        if (localPlayer != null && localPlayer.method_5682() == server) {
            disconnectClient();
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    public static void clientTick() {
        class_310 client = class_310.method_1551();
        if (localPlayer == null || client.field_1687 == null) {
            return;
        }
        client.field_1687.tickTime();
        mirrorPlayers();
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // The animation library runs every client player's layers each frame.
        for (class_742 player : MIRRORS.values()) {
            animations(player).forEach(controller -> controller.tick(new AnimationData(1.0F)));
        }
    }

    /** A client player's animation layers, made from the registered factories on first use. */
    public static List<AnimationController> animations(class_742 player) {
        return ANIMATIONS.computeIfAbsent(player, PlayerAnimationFactory.ANIMATION_DATA_FACTORY::createControllers);
    }

    public static void renderHud(class_332 context) {
        // The HUD callback gets the fixed class_9779.ONE each time rather than the frame's own
        // tick counter.
        HudRenderCallback.EVENT.invoker().onHudRender(context, class_9779.ONE);
    }

    private static void disconnectClient() {
        class_310 client = class_310.method_1551();
        class_634 handler = client.method_1562();
        // The screen closes while still connected, so what it sends on close still arrives.
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        localPlayer = null;
        MIRRORS.clear();
        ANIMATIONS.clear();
        client.setPlayer(null);
        client.setWorld(null);
        client.setNetworkHandler(null);
        if (handler != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
        }
    }

    /**
     * Mirrors take state straight from the server players, not from packets, and only players in
     * the local player's world appear.
     */
    private static void mirrorPlayers() {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : localPlayer.method_5682().method_3760().method_14571()) {
            if (player.method_37908() == localPlayer.method_37908()) {
                players.add(player);
            }
        }
        MIRRORS.entrySet().removeIf(entry -> {
            boolean gone = entry.getValue() != client.field_1724
                    && players.stream().noneMatch(player -> player.method_5667().equals(entry.getKey()));
            if (gone) {
                world.removePlayer(entry.getValue());
            }
            return gone;
        });
        for (class_3222 player : players) {
            class_742 mirror = MIRRORS.get(player.method_5667());
            if (mirror == null) {
                mirror = new class_742(world, player.method_7334());
                MIRRORS.put(player.method_5667(), mirror);
                world.addPlayer(mirror);
            }
            copyState(player, mirror);
        }
        for (class_3222 player : players) {
            class_742 mirror = MIRRORS.get(player.method_5667());
            class_1297 vehicle = player.method_5854();
            class_742 vehicleMirror = vehicle == null ? null : MIRRORS.get(vehicle.method_5667());
            if (mirror.method_5854() != vehicleMirror) {
                mirror.method_5848();
                if (vehicleMirror != null) {
                    mirror.method_5873(vehicleMirror, true);
                }
            }
        }
    }

    private static void copyState(class_3222 from, class_1657 to) {
        to.method_5814(from.method_23317(), from.method_23318(), from.method_23321());
        to.method_36456(from.method_36454());
        to.method_18799(from.method_18798());
        to.method_5660(from.method_5715());
        to.method_5728(from.method_5624());
        to.method_6033(from.method_6032());
        to.setGameMode(from.method_7337() ? "creative" : from.method_7325() ? "spectator" : "survival");
        to.method_6122(net.minecraft.class_1268.field_5808, from.method_6047().method_7972());
        to.method_6122(net.minecraft.class_1268.field_5810, from.method_6079().method_7972());
    }
}
