/*
 * Adds the yaw and pitch offsets from MedicalTraumaController to the camera rotation at the end of
 * method_19321. This happens only for a class_746 entity and only while cameraEnabled returns
 * true.
 */
package net.galdelix.medical.mixin.client;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;
import net.minecraft.class_746;
import net.galdelix.medical.client.medical.MedicalTraumaController;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A priority of 800 is below Mixin's default of 1000, which changes the order this mixin is
 * applied relative to others targeting the same class.
 */
@Mixin(value = class_4184.class, priority = 800)
public abstract class MedicalCameraMixin {
    @Shadow
    private float field_18717;

    @Shadow
    private float field_18718;

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void springdao$applyMedicalTrauma(class_1922 level, class_1297 entity, boolean detached,
            boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        if (!(entity instanceof class_746) || !MedicalTraumaController.cameraEnabled()) {
            return;
        }

        // field_18718 goes in the yaw argument and field_18717 in the pitch argument, each with
        // its matching offset. Swapping either pair would mix the two axes.
        method_19325(
                this.field_18718 + MedicalTraumaController.cameraYawOffset(),
                this.field_18717 + MedicalTraumaController.cameraPitchOffset());
    }
}
