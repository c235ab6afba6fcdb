package net.galdelix.medical.medical;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.galdelix.medical.SpringDaoMedicalMod;

public final class MedicalItems {
    private MedicalItems() {
    }

    /**
     * Either item opens a session on the player it is used on.
     */
    public static boolean isMedicalKit(class_1799 stack) {
        return stack.method_31574(SpringDaoMedicalMod.MEDICAL_KIT) || stack.method_31574(SpringDaoMedicalMod.FIELD_MEDIC_BAG);
    }

    /**
     * Null for the actions done with bare (washed) hands.
     */
    public static class_1792 requiredItem(TreatmentAction action) {
        return switch (action) {
            case APPLY_SALINE -> SpringDaoMedicalMod.SALINE_SOLUTION;
            case APPLY_ICE_PACK -> SpringDaoMedicalMod.ICE_PACK;
            case APPLY_BURN_CREAM -> SpringDaoMedicalMod.BURN_CREAM;
            case APPLY_BANDAGE, STABILIZE -> SpringDaoMedicalMod.BANDAGE;
            case APPLY_SPLINT -> SpringDaoMedicalMod.SPLINT;
            case USE_STITCHING_HOOKS -> SpringDaoMedicalMod.STITCHING_HOOKS;
            case USE_SURGICAL_DRAIN -> SpringDaoMedicalMod.SURGICAL_DRAIN;
            case CAUTERIZE -> SpringDaoMedicalMod.CAUTERIZING_METAL_HOT;
            case USE_SCALPEL -> SpringDaoMedicalMod.SCALPEL;
            case USE_TONGS -> SpringDaoMedicalMod.MEDICAL_TONGS;
            case WASH_HANDS, INSPECT, SET_JOINT, REST_AND_OBSERVE -> null;
        };
    }

    /**
     * The main hand is searched first. Null when the action needs no item or the medic holds none.
     */
    public static HeldSupply findRequiredSupply(class_1657 medic, TreatmentAction action) {
        class_1792 item = requiredItem(action);
        if (item == null) return null;
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = medic.method_5998(hand);
            if (stack.method_31574(item)) return new HeldSupply(hand, stack);
        }
        return null;
    }

    /**
     * Consumables (stackable supplies) shrink by one; single-stack tools are kept. A null supply
     * uses nothing.
     */
    public static void useSupply(class_1657 medic, TreatmentAction action, HeldSupply supply) {
        if (supply != null && supply.stack().method_7914() > 1) supply.stack().method_7934(1);
    }

    public record HeldSupply(class_1268 hand, class_1799 stack) {
    }
}
