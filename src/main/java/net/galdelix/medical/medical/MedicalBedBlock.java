package net.galdelix.medical.medical;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * A plain block; MedicalContext looks for it around a patient to allow full treatment.
 */
public class MedicalBedBlock extends class_2248 {
    public MedicalBedBlock(class_4970.class_2251 settings) {
        super(settings);
    }
}
