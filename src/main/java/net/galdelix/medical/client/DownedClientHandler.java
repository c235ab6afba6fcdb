/*
 * Keeps a per-UUID map of downed-player states, filled by SyncDownedStatePacket through handle(),
 * and drives both the downed animation and revive requests from it. registerAnimationLayer
 * installs a controller per player whose predicate reads STATES and records the controller it
 * started in ACTIVE_CONTROLLERS, so handle and resetAnimation can stop that animation when the
 * state changes. tick, run at the end of each client tick, re-mounts carried players and keeps
 * DownedScreen open while field_1724 has a state. Otherwise, while a downed player is aimed at and
 * holdingUse is true, it resends a true ReviveIntentPacket every few ticks, and stopReviving sends
 * false once that ends. reset clears all of this shared state.
 */
package net.galdelix.medical.client;

import com.zigythebird.playeranim.animation.PlayerAnimResources;
import com.zigythebird.playeranim.animation.PlayerAnimationController;
import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.RawAnimation;
import com.zigythebird.playeranimcore.enums.PlayState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_742;
import net.galdelix.medical.gui.DownedScreen;
import net.galdelix.medical.network.ReviveIntentPacket;
import net.galdelix.medical.network.SyncDownedStatePacket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DownedClientHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("galdelix-downed-client");

    private static final class_2960 LAYER_ID = class_2960.method_60655("galdelix", "downed_animation");
    private static final class_2960 DOWN_ANIMATION = class_2960.method_60655("galdelix", "down");

    private static final int ANIMATION_PRIORITY = 5000;
    /**
     * True revive intents are resent at most once per this many world ticks while aiming; e.g. a
     * send at tick 100 is next repeated at tick 105.
     */
    private static final int INTENT_RESEND_TICKS = 5;

    /**
     * Holds a key only while the last sync reported that player downed; findReviveTarget treats
     * the presence of a key as the downed test.
     */
    private static final Map<UUID, ClientDownedState> STATES = new HashMap<>();
    /**
     * Controller currently playing the down animation for each UUID; lets the predicate tell a
     * fresh start from a running one and lets resetAnimation stop it.
     */
    private static final Map<UUID, AnimationController> ACTIVE_CONTROLLERS = new HashMap<>();

    /**
     * UUID that was last sent a true intent; together with lastIntentTick it is cleared by
     * stopReviving and reset.
     */
    private static UUID reviveTarget;
    /**
     * Long.MIN_VALUE marks that nothing has been sent yet, which forces an immediate send in tick.
     */
    private static long lastIntentTick = Long.MIN_VALUE;

    private DownedClientHandler() {
    }

    public static void registerAnimationLayer() {
        // Every player gets its own controller, and all of them share animationPredicate, so what
        // plays is decided from STATES alone.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER_ID,
                ANIMATION_PRIORITY,
                player -> new PlayerAnimationController(player, DownedClientHandler::animationPredicate));
    }

    public static void handle(SyncDownedStatePacket packet) {
        class_310 client = class_310.method_1551();
        // Stamps the state with world time (0 with no world) so bleedOutTicksRemaining can count
        // down locally between syncs.
        long clientTick = client.field_1687 == null ? 0L : client.field_1687.method_8510();

        if (packet.downed()) {
            ClientDownedState previous = STATES.get(packet.playerUuid());
            // If the carrier changed, including to null, the mount on the old carrier is dropped
            // before the new state is stored; reconcileCarriedPlayers mounts on the new one later.
            if (previous != null && previous.carrierUuid() != null
                    && !previous.carrierUuid().equals(packet.carrierUuid())) {
                releaseClientMount(client, packet.playerUuid(), previous);
            }

            // Restarts the animation only on first downing or when carried flips; updates to
            // timers or progress alone leave the running animation intact.
            if (previous == null || previous.carried() != packet.carried()) {
                resetAnimation(packet.playerUuid());
            }

            // Progress is clamped to 0..1 and reviverCount floored at 0, so e.g. 1.3 becomes 1.0
            // and -2 becomes 0.
            STATES.put(packet.playerUuid(), new ClientDownedState(
                    packet.playerUuid(),
                    packet.playerName(),
                    packet.carried(),
                    packet.carrierUuid(),
                    packet.bleedOutTicksRemaining(),
                    class_3532.method_15363(packet.reviveProgress(), 0.0F, 1.0F),
                    Math.max(0, packet.reviverCount()),
                    clientTick
            ));
        } else {
            // Not downed: undo any mount, forget the state and stop its animation, then close
            // DownedScreen if the packet is about field_1724 itself.
            ClientDownedState previous = STATES.get(packet.playerUuid());
            releaseClientMount(client, packet.playerUuid(), previous);
            STATES.remove(packet.playerUuid());
            resetAnimation(packet.playerUuid());
            if (client.field_1724 != null && packet.playerUuid().equals(client.field_1724.method_5667())
                    && client.field_1755 instanceof DownedScreen) {
                client.method_1507(null);
            }
        }
    }

    public static void tick(class_310 client) {
        // Without field_1724 or field_1687 no state can be used, so everything is dropped.
        if (client.field_1724 == null || client.field_1687 == null) {
            reset();
            return;
        }

        reconcileCarriedPlayers(client);

        ClientDownedState localState = STATES.get(client.field_1724.method_5667());
        // A downed local player cannot revive anyone, so any intent is cancelled and DownedScreen
        // is reopened if another screen replaced it.
        if (localState != null) {
            stopReviving();
            if (!(client.field_1755 instanceof DownedScreen)) {
                client.method_1507(new DownedScreen());
            }
            return;
        }

        // Any other open screen pauses reviving.
        if (client.field_1755 != null) {
            stopReviving();
            return;
        }

        UUID aimedTarget = findReviveTarget(client);
        boolean holdingUse = client.field_1690.field_1904.method_1434();
        if (aimedTarget == null || !holdingUse) {
            stopReviving();
            return;
        }

        long tick = client.field_1687.method_8510();
        // Switching targets sends false for the old one first, then forces an immediate send for
        // the new one.
        if (!aimedTarget.equals(reviveTarget)) {
            stopReviving();
            reviveTarget = aimedTarget;
            lastIntentTick = Long.MIN_VALUE;
        }

        // The explicit MIN_VALUE check is needed because tick minus Long.MIN_VALUE overflows; with
        // a send at 100, ticks 101 to 104 send nothing and 105 sends.
        if (lastIntentTick == Long.MIN_VALUE || tick - lastIntentTick >= INTENT_RESEND_TICKS) {
            ClientPlayNetworking.send(new ReviveIntentPacket(reviveTarget, true));
            lastIntentTick = tick;
        }
    }

    public static ClientDownedState localState() {
        class_310 client = class_310.method_1551();
        return client.field_1724 == null ? null : STATES.get(client.field_1724.method_5667());
    }

    public static ClientDownedState state(UUID playerUuid) {
        return playerUuid == null ? null : STATES.get(playerUuid);
    }

    public static UUID reviveTarget() {
        return reviveTarget;
    }

    /**
     * Same aiming check that tick uses, but it leaves reviveTarget and lastIntentTick untouched.
     */
    public static UUID aimedReviveTarget(class_310 client) {
        return findReviveTarget(client);
    }

    /**
     * Stops every running down animation before the maps are cleared, so no controller keeps
     * holding the pose; no false intent is sent here.
     */
    public static void reset() {
        for (AnimationController controller : ACTIVE_CONTROLLERS.values()) {
            controller.stop();
            controller.forceAnimationReset();
        }
        STATES.clear();
        ACTIVE_CONTROLLERS.clear();
        reviveTarget = null;
        lastIntentTick = Long.MIN_VALUE;
    }

    /**
     * Returns a UUID only when field_1724 passes method_7337 or holds class_1802.field_8407 in
     * either hand, field_1765 is an entity hit on another player, and that player has a state in
     * STATES.
     */
    private static UUID findReviveTarget(class_310 client) {
        if (client.field_1724 == null || (!client.field_1724.method_7337()
                && !client.field_1724.method_6047().method_31574(class_1802.field_8407)
                && !client.field_1724.method_6079().method_31574(class_1802.field_8407))) {
            return null;
        }
        if (!(client.field_1765 instanceof class_3966 hit) || !(hit.method_17782() instanceof class_1657 target)) {
            return null;
        }
        if (target == client.field_1724 || !STATES.containsKey(target.method_5667())) {
            return null;
        }
        return target.method_5667();
    }

    /**
     * Sends false only when there is a target and method_1562 is non-null; the fields are cleared
     * either way.
     */
    private static void stopReviving() {
        if (reviveTarget != null && class_310.method_1551().method_1562() != null) {
            ClientPlayNetworking.send(new ReviveIntentPacket(reviveTarget, false));
        }
        reviveTarget = null;
        lastIntentTick = Long.MIN_VALUE;
    }

    private static PlayState animationPredicate(AnimationController controller, AnimationData animationData,
                                                AnimationController.AnimationSetter setter) {
        if (!(controller instanceof PlayerAnimationController playerController)) {
            return PlayState.STOP;
        }

        class_742 player = playerController.getPlayer();
        UUID playerUuid = player.method_5667();
        ClientDownedState state = STATES.get(playerUuid);
        // No state or carried: the map entry is removed either way, but only the recorded
        // controller is stopped and reset.
        if (state == null || state.carried()) {
            AnimationController active = ACTIVE_CONTROLLERS.remove(playerUuid);
            if (active == controller) {
                controller.stop();
                controller.forceAnimationReset();
            }
            return PlayState.STOP;
        }

        // Already started by this controller, so it keeps playing without a restart.
        if (ACTIVE_CONTROLLERS.get(playerUuid) == controller) {
            return PlayState.CONTINUE;
        }

        Animation animation = PlayerAnimResources.getAnimation(DOWN_ANIMATION);
        // Nothing is recorded on this path, so a later call tries to load the animation again.
        if (animation == null) {
            LOGGER.warn("Downed animation {} is unavailable", DOWN_ANIMATION);
            return PlayState.STOP;
        }

        // Reset first so the held animation starts from its first frame, then record the
        // controller so later calls take the CONTINUE path.
        controller.forceAnimationReset();
        setter.setAnimation(RawAnimation.begin().thenPlayAndHold(animation));
        ACTIVE_CONTROLLERS.put(playerUuid, controller);
        return PlayState.CONTINUE;
    }

    private static void resetAnimation(UUID playerUuid) {
        // Removing the entry makes the next predicate call with a non-carried state start the
        // animation afresh.
        AnimationController controller = ACTIVE_CONTROLLERS.remove(playerUuid);
        if (controller != null) {
            controller.stop();
            controller.forceAnimationReset();
        }
    }

    // Keeps carried players mounted on their carrier on the client side.
    private static void reconcileCarriedPlayers(class_310 client) {
        if (client.field_1687 == null) {
            return;
        }

        for (ClientDownedState state : STATES.values()) {
            if (!state.carried() || state.carrierUuid() == null) {
                continue;
            }

            class_1657 downed = client.field_1687.method_18470(state.playerUuid());
            class_1657 carrier = client.field_1687.method_18470(state.carrierUuid());
            // Skips entities that are not loaded on this client and a state that names the same
            // player as its own carrier.
            if (downed == null || carrier == null || downed == carrier) {
                continue;
            }

            // Mounts only if not already riding the carrier; the second check runs method_24201 on
            // the carrier only once the mount has taken effect.
            if (downed.method_5854() != carrier) {
                downed.method_5873(carrier, true);
            }
            if (downed.method_5854() == carrier) {
                carrier.method_24201(downed);
            }
        }
    }

    /**
     * Dismounts only if the player is riding the previous carrier, so a mount on any other entity
     * is left alone.
     */
    private static void releaseClientMount(class_310 client, UUID playerUuid, ClientDownedState previous) {
        if (client.field_1687 == null || previous == null || previous.carrierUuid() == null) {
            return;
        }

        class_1657 downed = client.field_1687.method_18470(playerUuid);
        if (downed == null || downed.method_5854() == null
                || !previous.carrierUuid().equals(downed.method_5854().method_5667())) {
            return;
        }
        downed.method_5848();
    }

    /**
     * Snapshot of one sync; bleedOutTicksAtSync paired with clientTickAtSync lets
     * bleedOutTicksRemaining derive a live countdown.
     */
    public record ClientDownedState(
            UUID playerUuid,
            String playerName,
            boolean carried,
            UUID carrierUuid,
            int bleedOutTicksAtSync,
            float reviveProgress,
            int reviverCount,
            long clientTickAtSync
    ) {
        /**
         * E.g. 200 ticks stored at tick 1000 with the world now at 1050 gives 150; the result
         * never drops below 0, and a time earlier than the sync counts as zero elapsed.
         */
        public int bleedOutTicksRemaining() {
            class_310 client = class_310.method_1551();
            long now = client.field_1687 == null ? clientTickAtSync : client.field_1687.method_8510();
            return Math.max(0, bleedOutTicksAtSync - (int) Math.max(0L, now - clientTickAtSync));
        }
    }
}
