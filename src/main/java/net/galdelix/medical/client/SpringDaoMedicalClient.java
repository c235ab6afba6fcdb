/*
 * Client entry point that wires the downed and medical features together: it registers the downed
 * animation layer, a receiver per sync packet, an end-of-tick hook, two HUD renderers and a
 * limb-visibility service. Each receiver queues its handler through the client's execute, and the
 * handlers write into static state that the tick hook, renderers and screens then read. All of
 * that state is cleared through reset on both join and disconnect, so nothing from one connection
 * carries into the next.
 */
package net.galdelix.medical.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.galdelix.api.service.LimbVisibilityService;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.medical.client.medical.MedicalBleedingState;
import net.galdelix.medical.client.medical.MedicalClientState;
import net.galdelix.medical.client.medical.MedicalLimbState;
import net.galdelix.medical.client.medical.MedicalTraumaController;
import net.galdelix.medical.gui.MedicalHudRenderer;
import net.galdelix.medical.gui.MedicalScreen;
import net.galdelix.medical.gui.ReviveProgressHudRenderer;
import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.network.MedicalBleedingSyncPacket;
import net.galdelix.medical.network.MedicalLimbSyncPacket;
import net.galdelix.medical.network.MedicalPatientSyncPacket;
import net.galdelix.medical.network.MedicalSnapshotPacket;
import net.galdelix.medical.network.MedicalTraumaPacket;
import net.galdelix.medical.network.SyncDownedStatePacket;

public final class SpringDaoMedicalClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        DownedClientHandler.registerAnimationLayer();

        // Each handler is queued with execute rather than run inside the receiver callback.
        ClientPlayNetworking.registerGlobalReceiver(
                SyncDownedStatePacket.TYPE,
                (packet, context) -> context.client().execute(() -> DownedClientHandler.handle(packet))
        );
        ClientPlayNetworking.registerGlobalReceiver(
                MedicalPatientSyncPacket.TYPE,
                (packet, context) -> context.client().execute(() -> MedicalClientState.applyPatient(packet.data()))
        );
        ClientPlayNetworking.registerGlobalReceiver(
                MedicalLimbSyncPacket.TYPE,
                (packet, context) -> context.client().execute(() -> MedicalLimbState.apply(packet.playerUuid(), packet.limbMask()))
        );
        ClientPlayNetworking.registerGlobalReceiver(
                MedicalBleedingSyncPacket.TYPE,
                (packet, context) -> context.client().execute(() -> MedicalBleedingState.apply(packet.playerUuid(), packet.externalBleedingRate()))
        );
        ClientPlayNetworking.registerGlobalReceiver(
                MedicalTraumaPacket.TYPE,
                (packet, context) -> context.client().execute(() -> MedicalTraumaController.onImpact(packet))
        );
        ClientPlayNetworking.registerGlobalReceiver(
                MedicalSnapshotPacket.TYPE,
                (packet, context) -> context.client().execute(() -> {
                    // The data is stored first so that snapshot is read back from
                    // MedicalClientState after the update.
                    MedicalClientState.applyMedic(packet.data());
                    MedicalClientState.MedicView snapshot = MedicalClientState.medic();
                    // openScreen replaces the current screen with a new MedicalScreen; otherwise
                    // an already open MedicalScreen is refreshed in place and no screen opens.
                    if (packet.openScreen()) {
                        context.client().method_1507(new MedicalScreen(snapshot));
                        return;
                    }
                    if (context.client().field_1755 instanceof MedicalScreen screen) {
                        screen.applySnapshot(snapshot);
                    }
                })
        );
        // Downed handling runs before trauma handling at the end of each tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            DownedClientHandler.tick(client);
            MedicalTraumaController.tick(client);
        });
        HudRenderCallback.EVENT.register(new ReviveProgressHudRenderer());
        HudRenderCallback.EVENT.register(new MedicalHudRenderer());
        // Non-player entities always count as visible; for players, each limb maps one-to-one onto
        // a BodyPart and is hidden only when MedicalLimbState reports it missing.
        SpringDaoServices.register(LimbVisibilityService.class, (entity, limb) -> {
            if (!(entity instanceof class_1657 player)) {
                return true;
            }
            // The switch has no default, so adding a limb constant without a mapping fails to
            // compile.
            BodyPart part = switch (limb) {
                case HEAD -> BodyPart.HEAD;
                case TORSO -> BodyPart.TORSO;
                case LEFT_ARM -> BodyPart.LEFT_ARM;
                case RIGHT_ARM -> BodyPart.RIGHT_ARM;
                case LEFT_LEG -> BodyPart.LEFT_LEG;
                case RIGHT_LEG -> BodyPart.RIGHT_LEG;
            };
            return !MedicalLimbState.missing(player.method_5667(), part);
        });
        // Clearing on join as well as on disconnect drops anything left over from a previous
        // connection.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> reset());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset());
    }

    /**
     * Resets every client-side medical store together, the downed state first.
     */
    private static void reset() {
        DownedClientHandler.reset();
        MedicalClientState.reset();
        MedicalLimbState.reset();
        MedicalBleedingState.reset();
        MedicalTraumaController.reset();
    }
}
