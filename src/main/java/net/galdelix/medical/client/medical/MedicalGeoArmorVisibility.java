/*
 * Hides or shows the arm and leg bones of a GeckoLib armor model to match the wearer's missing
 * limbs, and only for players.
 */
package net.galdelix.medical.client.medical;

import net.minecraft.class_1657;
import net.galdelix.medical.medical.BodyPart;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class MedicalGeoArmorVisibility {
    private MedicalGeoArmorVisibility() {
    }

    public static void apply(GeoArmorRenderer<?> renderer) {
        if (!(renderer.getCurrentEntity() instanceof class_1657 player)) {
            return;
        }
        GeoModel<?> model = renderer.getGeoModel();
        // Each bone is set explicitly both ways, so a limb restored since the last render becomes
        // visible again.
        setHidden(model, "bipedLeftArm", MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_ARM));
        setHidden(model, "bipedRightArm", MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_ARM));
        setHidden(model, "bipedLeftLeg", MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_LEG));
        setHidden(model, "bipedRightLeg", MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_LEG));
    }

    private static void setHidden(GeoModel<?> model, String boneName, boolean hidden) {
        // Models without a bone of that name are left unchanged.
        model.getBone(boneName).ifPresent(bone -> bone.setHidden(hidden));
    }
}
