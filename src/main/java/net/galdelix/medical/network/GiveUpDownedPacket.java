package net.galdelix.medical.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.medical.handler.DownedPlayerHandler;

/**
 * Client to server: the downed sender gives up and dies. It carries no data, so its codec writes
 * nothing and always decodes the same instance.
 */
public record GiveUpDownedPacket() implements class_8710 {
    public static final class_8710.class_9154<GiveUpDownedPacket> TYPE = new class_8710.class_9154<>(SpringDaoApiMod.id("give_up_downed"));
    public static final class_9139<class_9129, GiveUpDownedPacket> CODEC = class_9139.method_56431(new GiveUpDownedPacket());

    public static void handle(GiveUpDownedPacket packet, ServerPlayNetworking.Context context) {
        context.server().execute(() -> DownedPlayerHandler.giveUp(context.player()));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
