package net.galdelix.medical.medical;

import java.util.Locale;
import java.util.Optional;

/**
 * Declaration order is the order of gravity; InjuryEngine compares ordinals.
 */
public enum InjurySeverity {
    MINOR,
    MODERATE,
    LETHAL;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Optional<InjurySeverity> byId(String id) {
        return BodyPart.byId(InjurySeverity.class, id);
    }
}
