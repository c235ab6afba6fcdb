// Stand-in for Fabric API's interaction hooks (its mixins into the interaction managers): host side.
package net.fabricmc.fabric.impl;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/** For the local player the client side runs first; the server side only if that gave PASS or SUCCESS. */
public final class HostActions {
    private HostActions() {
    }

    public static class_1269 useEntity(class_3222 player, class_1268 hand, class_1297 target) {
        class_310 client = class_310.method_1551();
        if (isLocal(player)) {
            class_1297 clientTarget = HostEvents.clientEntity(target);
            class_1269 result = UseEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, hand,
                    clientTarget, new class_3966(clientTarget));
            if (!sendsPacket(result)) {
                return result;
            }
        }
        return UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, target, new class_3966(target));
    }

    public static class_1269 useBlock(class_3222 player, class_1268 hand, class_2338 pos) {
        // The hit point is always x+0.5, y+1.0, z+0.5 of the block, not where the player aims as
        // in the game.
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0,
                pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        class_310 client = class_310.method_1551();
        if (isLocal(player)) {
            class_1269 result = UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, hand, hit);
            if (!sendsPacket(result)) {
                return result;
            }
        }
        return UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand, hit);
    }

    public static class_1271<class_1799> useItem(class_3222 player, class_1268 hand) {
        class_310 client = class_310.method_1551();
        if (isLocal(player)) {
            class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, hand);
            if (!sendsPacket(result.method_5467())) {
                return result;
            }
        }
        return UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), hand);
    }

    public static class_1269 attackEntity(class_3222 player, class_1297 target) {
        class_310 client = class_310.method_1551();
        if (isLocal(player)) {
            class_1297 clientTarget = HostEvents.clientEntity(target);
            class_1269 result = AttackEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687,
                    class_1268.field_5808, clientTarget, new class_3966(clientTarget));
            if (!sendsPacket(result)) {
                return result;
            }
        }
        return AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808,
                target, new class_3966(target));
    }

    public static boolean breakBlock(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        // Only BEFORE fires, with a null block entity, whereas Fabric API also fires AFTER or
        // CANCELED.
        boolean allowed = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null);
        if (allowed) {
            world.method_8501(pos, class_2246.field_10124.method_9564());
        }
        return allowed;
    }

    private static boolean isLocal(class_3222 player) {
        return player == HostEvents.localPlayer() && class_310.method_1551().field_1724 != null;
    }

    private static boolean sendsPacket(class_1269 clientResult) {
        return clientResult == class_1269.field_5811 || clientResult == class_1269.field_5812;
    }
}
