/*
 * Gives every player object a MedicalProfile, exposes it through PlayerMedicalData.Holder, and
 * stores it in the player's tag. The save hook writes the profile under one key after the target
 * method returns. The load hook reads that key back only when it is present, so a tag without it
 * leaves the profile as constructed. A third hook passes eaten food to MedicalManager, but only
 * when the player is a class_3222.
 */
package net.galdelix.medical.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.galdelix.medical.medical.MedicalManager;
import net.galdelix.medical.medical.MedicalProfile;
import net.galdelix.medical.medical.PlayerMedicalData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class MedicalPlayerDataMixin implements PlayerMedicalData.Holder {
    @Unique
    private final MedicalProfile galdelix$medicalProfile = new MedicalProfile();

    @Override
    public MedicalProfile galdelix$getMedicalProfile() {
        return galdelix$medicalProfile;
    }

    @Inject(method = "method_5652", at = @At("RETURN"))
    private void onSave(class_2487 tag, CallbackInfo ci) {
        // The key "galdelix.medical" must match the one read in onLoad, so rename both together.
        tag.method_10566("galdelix.medical", galdelix$medicalProfile.save());
    }

    @Inject(method = "method_5749", at = @At("RETURN"))
    private void onLoad(class_2487 tag, CallbackInfo ci) {
        if (tag.method_10545("galdelix.medical")) {
            galdelix$medicalProfile.load(tag.method_10562("galdelix.medical"));
        }
    }

    // HEAD, not RETURN: eating the last item empties the stack, which then reads as air.
    @Inject(method = "method_18866", at = @At("HEAD"))
    private void galdelix$onFoodEaten(class_1937 level, class_1799 foodStack, class_4174 food, CallbackInfoReturnable<class_1799> cir) {
        // The hook fires for every instance of the mixed-in class. The cast through Object is
        // needed because the mixin class is not itself a class_3222.
        if ((Object) this instanceof class_3222 player) {
            MedicalManager.onFoodEaten(player, foodStack);
        }
    }
}
