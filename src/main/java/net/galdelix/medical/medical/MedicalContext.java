/*
 * Decides whether a patient stands near a medical bed by scanning a cube of blocks around the
 * patient's block position. Each block in the cube is checked against the configured treatment
 * range.
 */
package net.galdelix.medical.medical;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.galdelix.medical.SpringDaoMedicalMod;
import net.galdelix.medical.config.MedicalConfig;

public final class MedicalContext {
    private MedicalContext() {
    }

    /**
     * True when the center of a MEDICAL_BED block in the patient's world lies within
     * fullTreatmentLocationRange of the patient's position.
     */
    public static boolean allowsFullTreatment(class_1657 patient) {
        double range = MedicalConfig.SERVER.fullTreatmentLocationRange;
        // Rounded up so the cube reaches every block whose center could fall within range. For
        // example, range 2.5 gives reach 3, which is a 7×7×7 cube around the feet.
        int reach = (int) Math.ceil(range);
        class_2338 feet = patient.method_24515();
        for (class_2338 pos : class_2338.method_10097(feet.method_10069(-reach, -reach, -reach), feet.method_10069(reach, reach, reach))) {
            // Distance runs from the block center (+0.5 on each axis) to the patient's exact
            // coordinates. It is compared squared, so no square root is needed.
            double dx = pos.method_10263() + 0.5D - patient.method_23317();
            double dy = pos.method_10264() + 0.5D - patient.method_23318();
            double dz = pos.method_10260() + 0.5D - patient.method_23321();
            // The distance test runs first, so the world's block state is read only for positions
            // within range.
            if (dx * dx + dy * dy + dz * dz <= range * range
                    && patient.method_37908().method_8320(pos).method_27852(SpringDaoMedicalMod.MEDICAL_BED)) return true;
        }
        return false;
    }
}
