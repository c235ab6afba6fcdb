/*
 * Cancels method_4220 or method_4221 at their start when MedicalLimbState reports the right or
 * left arm missing for the given player, so none of that method's body runs.
 */
package net.galdelix.medical.mixin.client;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.galdelix.medical.client.medical.MedicalLimbState;
import net.galdelix.medical.medical.BodyPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class MedicalFirstPersonHandMixin {
    @Inject(method = "method_4220", at = @At("HEAD"), cancellable = true)
    private void galdelix$hideRightHand(class_4587 poseStack, class_4597 buffers, int light, class_742 player,
            CallbackInfo ci) {
        // method_4220 is paired with RIGHT_ARM here and method_4221 with LEFT_ARM below. Both look
        // up the player by method_5667.
        if (MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_ARM)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_4221", at = @At("HEAD"), cancellable = true)
    private void galdelix$hideLeftHand(class_4587 poseStack, class_4597 buffers, int light, class_742 player,
            CallbackInfo ci) {
        if (MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_ARM)) {
            ci.cancel();
        }
    }
}
