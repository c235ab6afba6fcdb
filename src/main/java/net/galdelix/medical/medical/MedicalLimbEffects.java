package net.galdelix.medical.medical;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Missing limbs as a bit mask, bit 1 << ordinal per BodyPart; the client's MedicalLimbState reads
 * the same bits.
 */
public final class MedicalLimbEffects {
    private MedicalLimbEffects() {
    }

    public static int mask(MedicalProfile profile) {
        int mask = 0;
        for (BodyPart part : BodyPart.values()) {
            if (profile.body(part).missing()) mask |= 1 << part.ordinal();
        }
        return mask;
    }

    public static boolean missing(int mask, BodyPart part) {
        return (mask & 1 << part.ordinal()) != 0;
    }

    /**
     * The main hand is the right arm's, the off hand the left arm's.
     */
    public static boolean handMissing(class_1657 player, class_1268 hand) {
        return PlayerMedicalData.get(player).body(hand == class_1268.field_5808 ? BodyPart.RIGHT_ARM : BodyPart.LEFT_ARM).missing();
    }

    /**
     * A hand whose arm is missing holds nothing: the player drops what it held.
     */
    public static void enforceHands(class_1657 player) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_7960() && handMissing(player, hand)) {
                player.method_6122(hand, class_1799.field_8037);
                player.method_7329(stack, false, true);
            }
        }
    }
}
