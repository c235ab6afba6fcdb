/*
 * Three conditions a profile can hold, saved by their lower-case id.
 */
package net.galdelix.medical.medical;

import java.util.Locale;

public enum MedicalCondition {
    FOOD_POISONING,
    FATIGUE,
    MALNUTRITION;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
