/*
 * Runs right after the armor renderer's call to method_4170 for a slot. For a player whose limbs
 * MedicalLimbState reports missing, it clears field_3665 on the matching limb parts of the armor
 * model. Injecting after that call, rather than before it, places these writes after whatever
 * method_4170 sets on the model.
 */
package net.galdelix.medical.mixin.client;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_970;
import net.galdelix.medical.client.medical.MedicalLimbState;
import net.galdelix.medical.medical.BodyPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public abstract class MedicalArmorLimbMixin<T extends class_1309, A extends class_572<T>> {
    @Inject(
            method = "method_4169",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_970;method_4170(Lnet/minecraft/class_572;Lnet/minecraft/class_1304;)V",
                    shift = At.Shift.AFTER))
    private void galdelix$hideMissingLimbArmor(class_4587 poseStack, class_4597 buffers, T entity,
            class_1304 slot, int light, A model, CallbackInfo ci) {
        // Non-player entities leave the armor model untouched.
        if (!(entity instanceof class_1657 player)) {
            return;
        }

        // The arm checks apply only for the field_6174 slot, and each arm is tested on its own, so
        // losing one arm changes only that side's part.
        if (slot == class_1304.field_6174) {
            if (MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_ARM)) {
                model.field_27433.field_3665 = false;
            }
            if (MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_ARM)) {
                model.field_3401.field_3665 = false;
            }
        }
        // The leg checks apply for either field_6172 or field_6166. Any slot other than these
        // three passes through unchanged.
        if (slot == class_1304.field_6172 || slot == class_1304.field_6166) {
            if (MedicalLimbState.missing(player.method_5667(), BodyPart.LEFT_LEG)) {
                model.field_3397.field_3665 = false;
            }
            if (MedicalLimbState.missing(player.method_5667(), BodyPart.RIGHT_LEG)) {
                model.field_3392.field_3665 = false;
            }
        }
    }
}
