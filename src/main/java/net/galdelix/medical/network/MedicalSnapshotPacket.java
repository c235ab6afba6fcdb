package net.galdelix.medical.network;

import net.minecraft.class_2487;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;

/**
 * Server to client: the medic's view of his patient (MedicalSnapshots.medic). {@code openScreen}
 * opens a new MedicalScreen; otherwise an open one is refreshed.
 */
public record MedicalSnapshotPacket(class_2487 data, boolean openScreen) implements class_8710 {
    public static final class_8710.class_9154<MedicalSnapshotPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_snapshot"));
    public static final class_9139<class_9129, MedicalSnapshotPacket> CODEC = class_8710.method_56484(MedicalSnapshotPacket::write, MedicalSnapshotPacket::new);

    private MedicalSnapshotPacket(class_9129 buf) {
        this(buf.method_10798(), buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.method_10794(data);
        buf.writeBoolean(openScreen);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
