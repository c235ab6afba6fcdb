/*
 * At the end of method_17087, resets the four limb parts to a scale of 1. It then sets field_37939
 * of each limb that MedicalLimbState reports missing to a stump constant. The reset runs on every
 * call, so a value set while posing one player does not stay on the model when it next poses a
 * player whose limb is intact. Models that are class_591 get the same treatment on four more
 * parts.
 */
package net.galdelix.medical.mixin.client;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.galdelix.medical.client.medical.MedicalLimbState;
import net.galdelix.medical.medical.BodyPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_572.class)
public abstract class MedicalPlayerModelMixin<T extends class_1309> {
    /**
     * Only field_37939 takes these values; the other two fields stay at 1. For example, a missing
     * left arm leaves field_27433 at 1, 0.34, 1.
     */
    private static final float ARM_STUMP_SCALE = 0.34f;
    private static final float LEG_STUMP_SCALE = 0.30f;

    @Inject(method = "method_17087", at = @At("TAIL"))
    private void galdelix$applyDismemberment(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof class_1657 player)) {
            return;
        }

        // Cast through Object because the mixin class is not declared as a class_572.
        class_572<?> model = (class_572<?>) (Object) this;
        resetScale(model.field_27433);
        resetScale(model.field_3401);
        resetScale(model.field_3397);
        resetScale(model.field_3392);

        boolean leftArmMissing = MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_ARM);
        boolean rightArmMissing = MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_ARM);
        boolean leftLegMissing = MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_LEG);
        boolean rightLegMissing = MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_LEG);

        if (leftArmMissing) {
            model.field_27433.field_37939 = ARM_STUMP_SCALE;
        }
        if (rightArmMissing) {
            model.field_3401.field_37939 = ARM_STUMP_SCALE;
        }
        if (leftLegMissing) {
            model.field_3397.field_37939 = LEG_STUMP_SCALE;
        }
        if (rightLegMissing) {
            model.field_3392.field_37939 = LEG_STUMP_SCALE;
        }

        // Each of these four parts takes the same reset and stump value as the limb checked for it
        // below. field_3484 follows the left arm, field_3486 the right arm, field_3482 the left
        // leg and field_3479 the right leg.
        if (model instanceof class_591<?> playerModel) {
            resetScale(playerModel.field_3484);
            resetScale(playerModel.field_3486);
            resetScale(playerModel.field_3482);
            resetScale(playerModel.field_3479);

            if (leftArmMissing) {
                playerModel.field_3484.field_37939 = ARM_STUMP_SCALE;
            }
            if (rightArmMissing) {
                playerModel.field_3486.field_37939 = ARM_STUMP_SCALE;
            }
            if (leftLegMissing) {
                playerModel.field_3482.field_37939 = LEG_STUMP_SCALE;
            }
            if (rightLegMissing) {
                playerModel.field_3479.field_37939 = LEG_STUMP_SCALE;
            }
        }
    }

    /**
     * Sets all three fields back to 1.0f. It must run before the stump assignments, or it would
     * undo them.
     */
    private static void resetScale(class_630 part) {
        part.field_37938 = 1.0f;
        part.field_37939 = 1.0f;
        part.field_37940 = 1.0f;
    }
}
