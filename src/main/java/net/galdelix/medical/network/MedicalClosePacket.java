/*
 * Tells the server which medical session the sender's screen just closed. Only the session UUID
 * crosses the wire. handle queues MedicalManager.closeSession on the server thread together with
 * the sending player, so the player comes from the connection and not from the packet.
 */
package net.galdelix.medical.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.medical.medical.MedicalManager;

/**
 * Client to server: the medic closed the screen of the session {@code sessionId}.
 */
public record MedicalClosePacket(UUID sessionId) implements class_8710 {
    public static final class_8710.class_9154<MedicalClosePacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_close"));
    public static final class_9139<class_9129, MedicalClosePacket> CODEC = class_8710.method_56484(MedicalClosePacket::write, MedicalClosePacket::new);

    private MedicalClosePacket(class_9129 buf) {
        this(buf.method_10790());
    }

    private void write(class_9129 buf) {
        buf.method_10797(sessionId);
    }

    /**
     * execute moves the close off the networking thread and onto the server's task queue; the
     * player passed on is context.player(), the connection's owner, so a client cannot name
     * another player here.
     */
    public static void handle(MedicalClosePacket packet, ServerPlayNetworking.Context context) {
        context.server().execute(() -> MedicalManager.closeSession(context.player(), packet.sessionId()));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
