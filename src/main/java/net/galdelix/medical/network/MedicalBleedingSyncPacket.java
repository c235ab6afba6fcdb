/*
 * Carries one player's UUID and external bleeding rate from server to client. write puts the UUID
 * and then the float on the buffer, and the private buffer constructor reads them back in that
 * order; TYPE's id names the channel and CODEC ties both ends together.
 */
package net.galdelix.medical.network;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;

/**
 * Server to client: a player's total external bleeding rate, which drives the blood particles.
 */
public record MedicalBleedingSyncPacket(UUID playerUuid, float externalBleedingRate) implements class_8710 {
    public static final class_8710.class_9154<MedicalBleedingSyncPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_bleeding_sync"));
    public static final class_9139<class_9129, MedicalBleedingSyncPacket> CODEC = class_8710.method_56484(MedicalBleedingSyncPacket::write, MedicalBleedingSyncPacket::new);

    /**
     * Must read in write's order, UUID then float; swapping either side would misread every packet
     * on this channel.
     */
    private MedicalBleedingSyncPacket(class_9129 buf) {
        this(buf.method_10790(), buf.readFloat());
    }

    private void write(class_9129 buf) {
        buf.method_10797(playerUuid);
        buf.writeFloat(externalBleedingRate);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
