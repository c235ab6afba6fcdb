/*
 * Maps each injury to the ordered list of treatment actions that treat it, and reports which
 * action is due next. Most types come from a fixed table built once in the static block, while
 * gunshot wounds get their list at call time depending on whether a bullet is lodged. nextAction
 * indexes the chosen list with the injury's treatmentStep, so the caller advances that step.
 * Reordering a list shifts which action a given step points at.
 */
package net.galdelix.medical.medical;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class TreatmentProcedures {
    /**
     * Filled only in the static block, and the List.of values cannot be modified, so callers
     * cannot edit a procedure. GUNSHOT_WOUND has no entry because procedure handles it before the
     * map is read.
     */
    private static final Map<InjuryType, List<TreatmentAction>> PROCEDURES = new EnumMap<>(InjuryType.class);

    static {
        PROCEDURES.put(InjuryType.BRUISE, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_SALINE,
                TreatmentAction.APPLY_ICE_PACK));
        // WASH_HANDS appears twice here; nextAction goes by index, so each occurrence is a
        // separate step that must be performed.
        PROCEDURES.put(InjuryType.DISLOCATION, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_SALINE,
                TreatmentAction.INSPECT,
                TreatmentAction.SET_JOINT,
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_ICE_PACK));
        PROCEDURES.put(InjuryType.BURN, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_BURN_CREAM,
                TreatmentAction.APPLY_BANDAGE));
        PROCEDURES.put(InjuryType.CONCUSSION, List.of(
                TreatmentAction.INSPECT,
                TreatmentAction.REST_AND_OBSERVE));
        PROCEDURES.put(InjuryType.BONE_FRACTURE, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_SALINE,
                TreatmentAction.APPLY_SPLINT,
                TreatmentAction.APPLY_BANDAGE));
        PROCEDURES.put(InjuryType.LACERATION, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_SALINE,
                TreatmentAction.USE_STITCHING_HOOKS,
                TreatmentAction.APPLY_BANDAGE));
        PROCEDURES.put(InjuryType.INTERNAL_BLEEDING, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_SALINE,
                TreatmentAction.USE_SURGICAL_DRAIN,
                TreatmentAction.WASH_HANDS,
                TreatmentAction.CAUTERIZE,
                TreatmentAction.APPLY_BANDAGE));
        PROCEDURES.put(InjuryType.DISMEMBERMENT, List.of(
                TreatmentAction.WASH_HANDS,
                TreatmentAction.APPLY_SALINE,
                TreatmentAction.CAUTERIZE,
                TreatmentAction.USE_STITCHING_HOOKS,
                TreatmentAction.APPLY_BANDAGE));
    }

    private TreatmentProcedures() {
    }

    public static List<TreatmentAction> procedure(InjuryInstance injury) {
        // A lodged bullet needs the scalpel and tongs, which is five steps. Otherwise the four
        // steps are the same as for a laceration.
        if (injury.type() == InjuryType.GUNSHOT_WOUND) {
            return injury.lodgedBullet()
                    ? List.of(
                            TreatmentAction.WASH_HANDS,
                            TreatmentAction.APPLY_SALINE,
                            TreatmentAction.USE_SCALPEL,
                            TreatmentAction.USE_TONGS,
                            TreatmentAction.APPLY_BANDAGE)
                    : List.of(
                            TreatmentAction.WASH_HANDS,
                            TreatmentAction.APPLY_SALINE,
                            TreatmentAction.USE_STITCHING_HOOKS,
                            TreatmentAction.APPLY_BANDAGE);
        }
        // A type with no table entry gets an empty list, so nextAction returns null for it even at
        // step 0.
        return PROCEDURES.getOrDefault(injury.type(), List.of());
    }

    public static TreatmentAction nextAction(InjuryInstance injury) {
        List<TreatmentAction> procedure = procedure(injury);
        // Returns null once the step reaches the list length. For example, a bruise at step 2
        // gives APPLY_ICE_PACK and at step 3 gives null. A negative step makes get throw.
        return injury.treatmentStep() >= procedure.size() ? null : procedure.get(injury.treatmentStep());
    }

    public static boolean requiresFullTreatment(InjuryInstance injury) {
        // Only MINOR returns false; every other severity returns true.
        return injury.severity() != InjurySeverity.MINOR;
    }
}
