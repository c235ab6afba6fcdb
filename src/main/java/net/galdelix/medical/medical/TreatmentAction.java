package net.galdelix.medical.medical;

import java.util.Locale;
import java.util.Optional;

/**
 * The steps of TreatmentProcedures, plus STABILIZE, which is not a procedure step but stops
 * bleeding and the critical timer.
 */
public enum TreatmentAction {
    WASH_HANDS,
    APPLY_SALINE,
    APPLY_ICE_PACK,
    INSPECT,
    SET_JOINT,
    APPLY_BURN_CREAM,
    APPLY_BANDAGE,
    REST_AND_OBSERVE,
    APPLY_SPLINT,
    USE_STITCHING_HOOKS,
    USE_SURGICAL_DRAIN,
    CAUTERIZE,
    USE_SCALPEL,
    USE_TONGS,
    STABILIZE;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Optional<TreatmentAction> byId(String id) {
        return BodyPart.byId(TreatmentAction.class, id);
    }
}
