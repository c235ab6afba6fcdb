package net.galdelix.medical.handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.MedicalManager;
import net.galdelix.medical.network.SyncDownedStatePacket;

/**
 * Server side of the downed system. A player who would die goes down instead while
 * PLAYER_REVIVE is on: he keeps 1 health and bleeds out over PLAYER_BLEED_OUT_SECONDS unless
 * other players revive him, which takes PLAYER_REVIVE_SECONDS. He can be carried or give up.
 * Every change is sent to all players with SyncDownedStatePacket.
 */
public final class DownedPlayerHandler {
    public static final class_1928.class_4313<class_1928.class_4310> PLAYER_REVIVE = GameRuleRegistry.register(
            "galdelixPlayerRevive", class_1928.class_5198.field_24094, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4312> PLAYER_BLEED_OUT_SECONDS = GameRuleRegistry.register(
            "galdelixPlayerBleedOutSeconds", class_1928.class_5198.field_24094, GameRuleFactory.createIntRule(60, 5, 600));
    public static final class_1928.class_4313<class_1928.class_4312> PLAYER_REVIVE_SECONDS = GameRuleRegistry.register(
            "galdelixPlayerReviveSeconds", class_1928.class_5198.field_24094, GameRuleFactory.createIntRule(5, 1, 300));

    /**
     * The client resends a held intent every 5 ticks. One not refreshed for more than this many
     * ticks lapses.
     */
    private static final int INTENT_LAPSE_TICKS = 10;

    private static final Map<UUID, DownedState> DOWNED = new HashMap<>();

    private static boolean registered;
    /**
     * Set while the handler kills a player itself (bleed-out, give up), so ALLOW_DEATH lets that
     * death through.
     */
    private static boolean killing;

    private DownedPlayerHandler() {
    }

    /**
     * Guarded so the handlers are registered only once, however many times this is called.
     */
    public static void register() {
        if (registered) {
            return;
        }

        registered = true;

        // A player already down dies normally, as does everyone while the rule is off.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (killing || !(entity instanceof class_3222 player) || isDowned(player)
                    || !rules(player).method_8355(PLAYER_REVIVE)) {
                return true;
            }

            player.method_6033(1.0F);
            DownedState state = new DownedState(player, rules(player).method_8356(PLAYER_BLEED_OUT_SECONDS) * 20);
            DOWNED.put(player.method_5667(), state);
            sync(state);
            return false;
        });

        // Covers deaths the handler did not cause, such as a downed player taking more damage.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            DownedState state = DOWNED.get(entity.method_5667());
            if (state != null) {
                end(state);
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(DownedPlayerHandler::tickServer);
        UseEntityCallback.EVENT.register(DownedPlayerHandler::useEntity);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            for (DownedState state : DOWNED.values()) {
                ServerPlayNetworking.send(handler.method_32311(), packet(state));
            }
        });

        // The static state would otherwise carry into the next server started in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> DOWNED.clear());
    }

    public static boolean isDowned(class_3222 player) {
        return DOWNED.containsKey(player.method_5667());
    }

    /**
     * Only records the intent. Whether the sender may revive is checked on every tick.
     */
    public static void handleReviveIntent(class_3222 sender, UUID target, boolean start) {
        DownedState state = DOWNED.get(target);

        if (state == null) {
            return;
        }

        if (start) {
            state.intents.put(sender.method_5667(), sender.method_5682().method_3780());
        } else {
            state.intents.remove(sender.method_5667());
        }
    }

    public static void giveUp(class_3222 sender) {
        if (isDowned(sender)) {
            kill(sender);
        }
    }

    /**
     * A downed leaver dies as if he gave up. Whoever he carried is put down and his revive
     * intents are dropped.
     */
    public static void onDisconnect(class_3222 player) {
        giveUp(player);

        for (DownedState state : List.copyOf(DOWNED.values())) {
            state.intents.remove(player.method_5667());

            if (state.carrier == player) {
                release(state);
                sync(state);
            }
        }
    }

    private static void tickServer(MinecraftServer server) {
        int now = server.method_3780();

        // Iterates a copy because revival and death remove entries.
        for (DownedState state : List.copyOf(DOWNED.values())) {
            class_3222 player = state.player;
            boolean changed = false;

            // The carrier going down or dying, or the downed player leaving the carrier by any
            // other way, ends the carry.
            if (state.carrier != null && (!state.carrier.method_5805() || isDowned(state.carrier)
                    || player.method_5854() != state.carrier)) {
                release(state);
                changed = true;
            }

            state.intents.values().removeIf(lastTick -> now - lastTick > INTENT_LAPSE_TICKS);
            int revivers = (int) state.intents.keySet().stream()
                    .filter(uuid -> canRevive(server.method_3760().method_14602(uuid), player))
                    .count();

            // While anyone revives, progress moves every tick, so each of those ticks is a change.
            changed |= revivers > 0 || revivers != state.reviverCount;
            state.reviverCount = revivers;
            state.reviveTicks = revivers > 0 ? state.reviveTicks + 1 : 0;

            if (state.reviveTicks >= reviveDuration(player)) {
                end(state);
                MedicalManager.onEmergencyRevive(player);
                continue;
            }

            if (--state.bleedOutTicks <= 0) {
                kill(player);
                continue;
            }

            if (changed || now % 20 == 0) {
                sync(state);
            }
        }
    }

    /**
     * A reviver must be up, within interactionRange of the target, and in creative or holding
     * the item the client checks in either hand.
     */
    private static boolean canRevive(class_3222 reviver, class_3222 target) {
        double range = MedicalConfig.SERVER.interactionRange;

        return reviver != null
                && reviver.method_5805()
                && !isDowned(reviver)
                && reviver.method_37908() == target.method_37908()
                && reviver.method_5858(target) <= range * range
                && (reviver.method_7337()
                        || reviver.method_6047().method_31574(class_1802.field_8407)
                        || reviver.method_6079().method_31574(class_1802.field_8407));
    }

    /**
     * A sneaking player with an empty main hand who uses a downed player picks him up, or puts him
     * down if he already carries him. A player carried by someone else is left alone, and so is
     * anyone while the carrier's main hand is missing (MedicalManager refuses that interaction).
     */
    private static class_1269 useEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult) {
        if (world.method_8608() || hand != class_1268.field_5808 || !(player instanceof class_3222 carrier)
                || !carrier.method_5715() || !carrier.method_6047().method_7960() || isDowned(carrier)
                || MedicalManager.isHandUnavailable(carrier, hand)) {
            return class_1269.field_5811;
        }

        DownedState state = DOWNED.get(entity.method_5667());

        if (state == null || (state.carrier != null && state.carrier != carrier)) {
            return class_1269.field_5811;
        }

        if (state.carrier == carrier) {
            release(state);
        } else if (state.player.method_5873(carrier, true)) {
            state.carrier = carrier;
        } else {
            return class_1269.field_5811;
        }

        sync(state);
        return class_1269.field_5812;
    }

    /**
     * Ends the downed state first, so the death below is not turned into another down even if the
     * damage is refused.
     */
    private static void kill(class_3222 player) {
        end(DOWNED.get(player.method_5667()));
        killing = true;

        try {
            player.method_5643(player.method_48923().method_51847(), Float.MAX_VALUE);
        } finally {
            killing = false;
        }
    }

    /**
     * The player is up again or dead: he is put down if carried and everyone is told.
     */
    private static void end(DownedState state) {
        DOWNED.remove(state.player.method_5667());
        release(state);
        broadcast(state.player.method_5682(), new SyncDownedStatePacket(
                state.player.method_5667(), state.player.method_5477().getString(), false, false, null, 0, 0.0F, 0));
    }

    private static void release(DownedState state) {
        if (state.carrier != null && state.player.method_5854() == state.carrier) {
            state.player.method_5848();
        }
        state.carrier = null;
    }

    private static void sync(DownedState state) {
        broadcast(state.player.method_5682(), packet(state));
    }

    private static SyncDownedStatePacket packet(DownedState state) {
        return new SyncDownedStatePacket(
                state.player.method_5667(),
                state.player.method_5477().getString(),
                true,
                state.carrier != null,
                state.carrier == null ? null : state.carrier.method_5667(),
                state.bleedOutTicks,
                state.reviveTicks / (float) reviveDuration(state.player),
                state.reviverCount
        );
    }

    private static void broadcast(MinecraftServer server, SyncDownedStatePacket packet) {
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, packet);
        }
    }

    private static class_1928 rules(class_3222 player) {
        return player.method_51469().method_8450();
    }

    /**
     * The revive time in ticks. Progress is counted in whole ticks, 1 / (revive seconds x 20)
     * each, so that a float sum cannot fall just short of 1.
     */
    private static int reviveDuration(class_3222 player) {
        return rules(player).method_8356(PLAYER_REVIVE_SECONDS) * 20;
    }

    private static final class DownedState {
        private final class_3222 player;
        /**
         * Reviver UUID to the server tick of his last start intent.
         */
        private final Map<UUID, Integer> intents = new HashMap<>();
        private int bleedOutTicks;
        private int reviveTicks;
        private int reviverCount;
        private class_3222 carrier;

        private DownedState(class_3222 player, int bleedOutTicks) {
            this.player = player;
            this.bleedOutTicks = bleedOutTicks;
        }
    }
}
