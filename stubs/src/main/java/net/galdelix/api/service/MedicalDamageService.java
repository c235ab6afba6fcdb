// Stand-in for the companion API mod's MedicalDamageService.
package net.galdelix.api.service;

import java.util.function.BooleanSupplier;
import net.minecraft.class_1282;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public interface MedicalDamageService {
    void recordDamage(class_3222 player, class_1282 source, float incomingDamage, float confirmedDamage);

    boolean withImpact(Cause cause, class_243 hitLocation, BooleanSupplier damageCall);

    enum Cause {
        GUNSHOT,
        TITAN_BITE
    }
}
