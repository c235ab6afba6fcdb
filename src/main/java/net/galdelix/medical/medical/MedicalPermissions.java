package net.galdelix.medical.medical;

import net.minecraft.class_1657;
import net.galdelix.medical.config.MedicalConfig;

public final class MedicalPermissions {
    private MedicalPermissions() {
    }

    /**
     * The tag is the one "/galdelix medical authorize" adds. Operators (level 2) may treat only
     * while operatorsCanTreat is set.
     */
    public static boolean canTreat(class_1657 player) {
        return player.method_5752().contains("galdelix.medic")
                || MedicalConfig.SERVER.operatorsCanTreat && player.method_5687(2);
    }
}
