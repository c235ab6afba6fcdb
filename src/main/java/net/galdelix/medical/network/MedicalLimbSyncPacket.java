/*
 * Sends a player's missing limbs to clients as a UUID plus an int mask. write and the buffer
 * constructor keep the same order, UUID then int.
 */
package net.galdelix.medical.network;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;

/**
 * Server to client: a player's missing limbs, one bit per body part (MedicalLimbEffects.mask).
 */
public record MedicalLimbSyncPacket(UUID playerUuid, int limbMask) implements class_8710 {
    public static final class_8710.class_9154<MedicalLimbSyncPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_limb_sync"));
    public static final class_9139<class_9129, MedicalLimbSyncPacket> CODEC = class_8710.method_56484(MedicalLimbSyncPacket::write, MedicalLimbSyncPacket::new);

    private MedicalLimbSyncPacket(class_9129 buf) {
        this(buf.method_10790(), buf.readInt());
    }

    /**
     * The mask goes out as a full int with no range check; FoodAndLimbsTest expects 8 after a
     * right arm is dismembered.
     */
    private void write(class_9129 buf) {
        buf.method_10797(playerUuid);
        buf.writeInt(limbMask);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
