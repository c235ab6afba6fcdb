package net.galdelix.medical.medical;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * One medic treating one patient. Parts must be examined in this session before they are
 * treated; the session ends after its expiry tick unless an action extends it.
 */
public final class MedicalSession {
    private final UUID id = UUID.randomUUID();
    private final UUID medicUuid;
    private final UUID patientUuid;
    private long expiresAtGameTick;
    private final Set<BodyPart> examined = EnumSet.noneOf(BodyPart.class);

    public MedicalSession(UUID medicUuid, UUID patientUuid, long expiresAtGameTick) {
        this.medicUuid = medicUuid;
        this.patientUuid = patientUuid;
        this.expiresAtGameTick = expiresAtGameTick;
    }

    public UUID id() {
        return id;
    }

    public UUID medicUuid() {
        return medicUuid;
    }

    public UUID patientUuid() {
        return patientUuid;
    }

    public long expiresAtGameTick() {
        return expiresAtGameTick;
    }

    public void extend(long expiresAtGameTick) {
        this.expiresAtGameTick = expiresAtGameTick;
    }

    public void markExamined(BodyPart part) {
        examined.add(part);
    }

    public boolean isExamined(BodyPart part) {
        return examined.contains(part);
    }
}
