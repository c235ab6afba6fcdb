/*
 * Stores each player's client-side limb bitmask and answers per-part missing checks by handing the
 * mask to MedicalLimbEffects.missing.
 */
package net.galdelix.medical.client.medical;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.medical.MedicalLimbEffects;

public final class MedicalLimbState {
    private static final Map<UUID, Integer> MASKS = new HashMap<>();

    private MedicalLimbState() {
    }

    public static void apply(UUID playerUuid, int limbMask) {
        // A zero mask removes the entry; absent players read as 0, so both cases give the same
        // answer.
        if (limbMask == 0) {
            MASKS.remove(playerUuid);
        } else {
            MASKS.put(playerUuid, limbMask);
        }
    }

    public static boolean missing(UUID playerUuid, BodyPart part) {
        return MedicalLimbEffects.missing(MASKS.getOrDefault(playerUuid, 0), part);
    }

    public static void reset() {
        MASKS.clear();
    }
}
