/*
 * Carries a reviver's intent to start or stop reviving a downed player to the server. The target
 * UUID and start flag are written and read in that order. handle runs
 * DownedPlayerHandler.handleReviveIntent on the server thread with the sending player as the
 * reviver, so repeated start packets all reach that one handler.
 */
package net.galdelix.medical.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.medical.handler.DownedPlayerHandler;

/**
 * Client to server: the sender starts (resent every 5 ticks while use is held) or stops reviving
 * the downed player {@code target}.
 */
public record ReviveIntentPacket(UUID target, boolean start) implements class_8710 {
    public static final class_8710.class_9154<ReviveIntentPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("revive_intent"));
    public static final class_9139<class_9129, ReviveIntentPacket> CODEC = class_8710.method_56484(ReviveIntentPacket::write, ReviveIntentPacket::new);

    private ReviveIntentPacket(class_9129 buf) {
        this(buf.method_10790(), buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.method_10797(target);
        buf.writeBoolean(start);
    }

    /**
     * The reviver is the connection's player, not a packet field; the call is queued with execute
     * so downed state is changed on the server thread rather than the networking thread.
     */
    public static void handle(ReviveIntentPacket packet, ServerPlayNetworking.Context context) {
        context.server().execute(() -> DownedPlayerHandler.handleReviveIntent(context.player(), packet.target(), packet.start()));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
