// Stand-in for the companion API mod's MedicalDamageService: only the members the mod calls.
package net.galdelix.api.service;

import java.util.function.BooleanSupplier;
import net.minecraft.class_1282;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public interface MedicalDamageService {
    /** Called by the API mod after a server player took damage. */
    void recordDamage(class_3222 player, class_1282 source, float incomingDamage, float confirmedDamage);

    /** Runs the damage call with the impact known to the medical side; returns its result. */
    boolean withImpact(Cause cause, class_243 hitLocation, BooleanSupplier damageCall);

    enum Cause {
        GUNSHOT,
        TITAN_BITE
    }
}
