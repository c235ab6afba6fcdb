package net.galdelix.medical.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.medical.medical.MedicalManager;

/**
 * Client to server: one step a medic takes in his session. An examine names no injury and carries
 * the nil UUID; {@code expectedRevision} is the patient revision the medic's screen was built
 * from.
 */
public record MedicalActionPacket(UUID sessionId, String bodyPart, UUID injuryId, String operation, String treatmentAction,
                                  int expectedRevision) implements class_8710 {
    public static final class_8710.class_9154<MedicalActionPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_action"));
    public static final class_9139<class_9129, MedicalActionPacket> CODEC = class_8710.method_56484(MedicalActionPacket::write, MedicalActionPacket::new);

    private MedicalActionPacket(class_9129 buf) {
        this(buf.method_10790(), buf.method_19772(), buf.method_10790(), buf.method_19772(), buf.method_19772(), buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.method_10797(sessionId);
        buf.method_10814(bodyPart);
        buf.method_10797(injuryId);
        buf.method_10814(operation);
        buf.method_10814(treatmentAction);
        buf.writeInt(expectedRevision);
    }

    public static void handle(MedicalActionPacket packet, ServerPlayNetworking.Context context) {
        context.server().execute(() -> MedicalManager.handleAction(context.player(), packet));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
