/*
 * Six states; MedicalProfile saves one by lower-case id and restores it by valueOf.
 */
package net.galdelix.medical.medical;

import java.util.Locale;

public enum MedicalState {
    HEALTHY,
    INJURED,
    UNSTABLE,
    CRITICAL,
    UNCONSCIOUS,
    DEAD;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
