package net.galdelix.medical.network;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;

/**
 * Server to client: one player's downed state. {@code downed} false means he is up or dead, and
 * the other fields are then unused. {@code carrierUuid} is null while nobody carries him, and is
 * written after a presence flag.
 */
public record SyncDownedStatePacket(UUID playerUuid, String playerName, boolean downed, boolean carried, UUID carrierUuid,
                                    int bleedOutTicksRemaining, float reviveProgress, int reviverCount) implements class_8710 {
    public static final class_8710.class_9154<SyncDownedStatePacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("sync_downed_state"));
    public static final class_9139<class_9129, SyncDownedStatePacket> CODEC = class_8710.method_56484(SyncDownedStatePacket::write, SyncDownedStatePacket::new);

    private SyncDownedStatePacket(class_9129 buf) {
        this(buf.method_10790(), buf.method_19772(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean() ? buf.method_10790() : null,
                buf.readInt(), buf.readFloat(), buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.method_10797(playerUuid);
        buf.method_10814(playerName);
        buf.writeBoolean(downed);
        buf.writeBoolean(carried);
        buf.writeBoolean(carrierUuid != null);
        if (carrierUuid != null) {
            buf.method_10797(carrierUuid);
        }
        buf.writeInt(bleedOutTicksRemaining);
        buf.writeFloat(reviveProgress);
        buf.writeInt(reviverCount);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
