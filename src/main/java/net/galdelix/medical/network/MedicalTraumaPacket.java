package net.galdelix.medical.network;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;

/**
 * Server to client: an impact on the receiving player, from the strongest new injury.
 * {@code relativeDirection} is the bearing of the damage source in degrees, relative to the
 * player's yaw.
 */
public record MedicalTraumaPacket(String cause, String bodyPart, float intensity, float externalBlood, float relativeDirection)
        implements class_8710 {
    public static final class_8710.class_9154<MedicalTraumaPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("medical_trauma"));
    public static final class_9139<class_9129, MedicalTraumaPacket> CODEC = class_8710.method_56484(MedicalTraumaPacket::write, MedicalTraumaPacket::new);

    private MedicalTraumaPacket(class_9129 buf) {
        this(buf.method_19772(), buf.method_19772(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    private void write(class_9129 buf) {
        buf.method_10814(cause);
        buf.method_10814(bodyPart);
        buf.writeFloat(intensity);
        buf.writeFloat(externalBlood);
        buf.writeFloat(relativeDirection);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
