/*
 * Nine kinds of injury, three for each severity in rising order of gravity, each carrying the
 * severity it starts from. Ids are the lower-cased enum names, and lookup by id is handed to
 * BodyPart.byId with this enum's class.
 */
package net.galdelix.medical.medical;

import java.util.Locale;
import java.util.Optional;

public enum InjuryType {
    BRUISE(InjurySeverity.MINOR),
    DISLOCATION(InjurySeverity.MINOR),
    BURN(InjurySeverity.MINOR),
    CONCUSSION(InjurySeverity.MODERATE),
    BONE_FRACTURE(InjurySeverity.MODERATE),
    LACERATION(InjurySeverity.MODERATE),
    INTERNAL_BLEEDING(InjurySeverity.LETHAL),
    DISMEMBERMENT(InjurySeverity.LETHAL),
    GUNSHOT_WOUND(InjurySeverity.LETHAL);

    private final InjurySeverity defaultSeverity;

    InjuryType(InjurySeverity defaultSeverity) {
        this.defaultSeverity = defaultSeverity;
    }

    /**
     * For example, BONE_FRACTURE gives "bone_fracture". Locale.ROOT keeps the result the same
     * under any default locale.
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Optional<InjuryType> byId(String id) {
        return BodyPart.byId(InjuryType.class, id);
    }

    /**
     * The severity an admin-added injury gets when none is named, and the floor InjuryEngine
     * applies to generated ones.
     */
    public InjurySeverity defaultSeverity() {
        return defaultSeverity;
    }
}
