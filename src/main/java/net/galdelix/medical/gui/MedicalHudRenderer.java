package net.galdelix.medical.gui;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.galdelix.medical.client.medical.MedicalClientState;
import net.galdelix.medical.client.medical.MedicalTraumaController;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.MedicalState;

/**
 * The local patient's status in the top-left corner, then the trauma overlay. The overlay is
 * drawn only from here.
 */
public final class MedicalHudRenderer implements HudRenderCallback {
    /**
     * How long the notice stays after MedicalClientState restarts its notification time.
     */
    private static final long NOTICE_MS = 4000L;

    @Override
    public void onHudRender(class_332 graphics, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (MedicalConfig.CLIENT.medicalHudEnabled && client.field_1724 != null) {
            drawStatus(graphics, client.field_1772);
        }
        // Runs whether or not the status is shown; the controller checks its own settings.
        MedicalTraumaController.render(graphics, tickCounter);
    }

    private static void drawStatus(class_332 graphics, class_327 font) {
        MedicalClientState.PatientView patient = MedicalClientState.patient();
        long started = MedicalClientState.notificationStartedAtMs();
        // 0 means no change since reset, so no notice.
        boolean notice = started > 0L && System.currentTimeMillis() - started < NOTICE_MS;
        if (patient.state() == MedicalState.HEALTHY && !notice) {
            return;
        }
        float scale = Math.clamp(MedicalConfig.CLIENT.medicalHudScale, 0.25F, 4.0F);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        int y = 6;
        if (patient.state() != MedicalState.HEALTHY) {
            graphics.method_51439(font, class_2561.method_43469("hud.galdelix.medical.status",
                    MedicalScreen.stateName(patient.state()), MedicalScreen.decimal(patient.bloodLevel(), 0)), 6, y, 0xFFFFFFFF, true);
            graphics.method_51439(font, class_2561.method_43469("hud.galdelix.medical.pain",
                    MedicalScreen.partName(patient.highestPainPart()).getString(),
                    MedicalScreen.decimal(patient.highestPain(), 0)), 6, y + 11, 0xFFFFFFFF, true);
            y += 22;
        }
        if (notice) {
            graphics.method_51439(font, class_2561.method_43471("hud.galdelix.medical.notice"), 6, y, 0xFFFFAA00, true);
        }
        graphics.method_51448().method_22909();
    }
}
