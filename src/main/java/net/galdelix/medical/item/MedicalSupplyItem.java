/*
 * Subclass of class_1792 that adds no behavior; its constructor only forwards the given properties
 * to the superclass.
 */
package net.galdelix.medical.item;

import net.minecraft.class_1792;

public final class MedicalSupplyItem extends class_1792 {
    public MedicalSupplyItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
