/*
 * Sends the receiving player's own medical snapshot as a single compound tag. The buffer
 * constructor reads back the one tag that write puts on the buffer.
 */
package net.galdelix.medical.network;

import net.minecraft.class_2487;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;

/**
 * Server to client: the receiving player's own medical snapshot (MedicalSnapshots.patient).
 */
public record MedicalPatientSyncPacket(class_2487 data) implements class_8710 {
    public static final class_8710.class_9154<MedicalPatientSyncPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_patient_sync"));
    public static final class_9139<class_9129, MedicalPatientSyncPacket> CODEC = class_8710.method_56484(MedicalPatientSyncPacket::write, MedicalPatientSyncPacket::new);

    /**
     * The compound is read whole; which keys it holds is settled by whoever builds it and by
     * MedicalClientState.applyPatient, which skips values it does not know.
     */
    private MedicalPatientSyncPacket(class_9129 buf) {
        this(buf.method_10798());
    }

    private void write(class_9129 buf) {
        buf.method_10794(data);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
