package net.galdelix.medical.medical;

import java.util.Locale;
import java.util.Optional;

/**
 * Declaration order is relied on: BodyPartDamageResolver's six-entry weight tables and the limb
 * mask bits of MedicalLimbEffects (1 << ordinal) follow it.
 */
public enum BodyPart {
    HEAD,
    TORSO,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Optional<BodyPart> byId(String id) {
        return byId(BodyPart.class, id);
    }

    public boolean isLimb() {
        return this != HEAD && this != TORSO;
    }

    /**
     * Shared by the enums of this package: trimmed and case-insensitive; an unknown id gives
     * empty.
     */
    static <E extends Enum<E>> Optional<E> byId(Class<E> type, String id) {
        try {
            return Optional.of(Enum.valueOf(type, id.trim().toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
