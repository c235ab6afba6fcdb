package net.galdelix.medical.medical;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.minecraft.class_243;

/**
 * Carries a caller's impact (cause and hit location) to InjuryEngine, which runs inside the
 * damage call and has no other way to learn it.
 */
public final class MedicalDamageContext {
    private static final ThreadLocal<Impact> CURRENT = new ThreadLocal<>();

    private MedicalDamageContext() {
    }

    /**
     * The impact is current on this thread only while damageCall runs; what was current before is
     * restored afterwards, so nested calls unwind correctly.
     */
    public static boolean withImpact(DamageCause cause, class_243 hitLocation, BooleanSupplier damageCall) {
        Impact previous = CURRENT.get();
        CURRENT.set(new Impact(cause, hitLocation));
        try {
            return damageCall.getAsBoolean();
        } finally {
            CURRENT.set(previous);
        }
    }

    public static Optional<Impact> current() {
        return Optional.ofNullable(CURRENT.get());
    }

    public record Impact(DamageCause cause, class_243 hitLocation) {
    }
}
