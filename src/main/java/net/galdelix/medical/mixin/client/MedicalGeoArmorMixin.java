package net.galdelix.medical.mixin.client;

import net.minecraft.class_1304;
import net.galdelix.medical.client.medical.MedicalGeoArmorVisibility;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Runs at TAIL of the per-frame slot visibility, so the bones over missing limbs are hidden after
 * GeckoLib has shown the slot's bones.
 */
@Mixin(value = GeoArmorRenderer.class, remap = false)
public abstract class MedicalGeoArmorMixin {
    @Inject(method = "applyBoneVisibilityBySlot", at = @At("TAIL"))
    private void galdelix$hideMissingLimbArmor(class_1304 slot, CallbackInfo ci) {
        MedicalGeoArmorVisibility.apply((GeoArmorRenderer<?>) (Object) this);
    }
}
