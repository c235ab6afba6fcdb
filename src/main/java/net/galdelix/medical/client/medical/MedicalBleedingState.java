/*
 * Holds each player's client-side bleeding rate, kept only while positive; absent players read as
 * zero.
 */
package net.galdelix.medical.client.medical;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MedicalBleedingState {
    private static final Map<UUID, Float> RATES = new HashMap<>();

    private MedicalBleedingState() {
    }

    public static void apply(UUID playerUuid, float rate) {
        // Non-finite or near-zero rates drop the entry; others are capped, so 250 is stored as
        // 100.
        if (!Float.isFinite(rate) || rate <= 0.001F) {
            RATES.remove(playerUuid);
        } else {
            RATES.put(playerUuid, Math.min(rate, 100.0F));
        }
    }

    public static float rate(UUID playerUuid) {
        return RATES.getOrDefault(playerUuid, 0.0F);
    }

    public static void reset() {
        RATES.clear();
    }
}
