/*
 * Emits blood particles around a bleeding player, scaling spread, height and speed with the
 * bleeding rate. For heavy bleeding it sometimes adds a second drip near the feet.
 */
package net.galdelix.medical.client.medical;

import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_3532;
import net.minecraft.class_7923;
import net.galdelix.api.SpringDaoApiMod;

public final class MedicalBloodParticleEmitter {
    private MedicalBloodParticleEmitter() {
    }

    public static void spawnLeak(class_1657 player, float bleedingRate) {
        // The rate becomes a strength from 0.08 to 1 that drives each interpolation below. A rate
        // of 0.55 gives 0.5, so the spread is 0.33 and the height offset 0.935. The 0.08 floor
        // keeps faint bleeding visible.
        float strength = class_3532.method_15363(bleedingRate / 1.1F, 0.08F, 1.0F);
        double spread = class_3532.method_16436(strength, 0.18, 0.48);
        double x = player.method_23317() + (player.method_59922().method_43058() - 0.5) * spread;
        double y = player.method_23318() + class_3532.method_16436(strength, 0.72, 1.15) + (player.method_59922().method_43058() - 0.5) * 0.32;
        double z = player.method_23321() + (player.method_59922().method_43058() - 0.5) * spread;
        double horizontalMotion = class_3532.method_16436(strength, 0.008, 0.055);
        // Negated, so particles always start moving downward, faster as strength rises from 0.018
        // to 0.075.
        double downwardMotion = -class_3532.method_16436(strength, 0.018, 0.075);
        player.method_37908().method_8406(
            bloodParticle(),
            x,
            y,
            z,
            (player.method_59922().method_43058() - 0.5) * horizontalMotion,
            downwardMotion,
            (player.method_59922().method_43058() - 0.5) * horizontalMotion
        );
        // The extra drip appears only above strength 0.62, with chance strength × 0.32, so at most
        // 32% per call at full strength.
        if (strength > 0.62F && player.method_59922().method_43057() < strength * 0.32F) {
            player.method_37908().method_8406(
                bloodParticle(),
                player.method_23317() + (player.method_59922().method_43058() - 0.5) * 0.58,
                player.method_23318() + 0.08,
                player.method_23321() + (player.method_59922().method_43058() - 0.5) * 0.58,
                0.0,
                -0.01,
                0.0
            );
        }
    }

    /**
     * Looked up in the particle registry by the mod's blood id on every call.
     */
    private static class_2394 bloodParticle() {
        return (class_2394) class_7923.field_41180.method_10223(SpringDaoApiMod.id("blood"));
    }
}
