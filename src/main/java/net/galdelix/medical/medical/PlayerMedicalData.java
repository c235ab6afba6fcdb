/*
 * Fetches a player's MedicalProfile by casting the player to Holder, so get throws
 * ClassCastException for any player object that does not implement Holder.
 */
package net.galdelix.medical.medical;

import net.minecraft.class_1657;

public final class PlayerMedicalData {
    private PlayerMedicalData() {
    }

    public static MedicalProfile get(class_1657 player) {
        return ((Holder) player).galdelix$getMedicalProfile();
    }

    public interface Holder {
        MedicalProfile galdelix$getMedicalProfile();
    }
}
