/*
 * Picks which BodyPart a damage event lands on for a player. resolve prefers geometry: given an
 * impact point, fromImpact maps its height and sideways offset on the player to head, arm, torso
 * or leg. Without one, it draws from a fixed weight table per DamageCause through weighted. The
 * class holds no state, so each call depends only on its arguments and the random source.
 */
package net.galdelix.medical.medical;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_5819;

public final class BodyPartDamageResolver {
    private BodyPartDamageResolver() {
    }

    /**
     * A non-null impact always wins over the cause tables. Causes without their own case, such as
     * BLUNT, SHARP or GUNSHOT, use the default table. Tables built from BodyPart.values() rely on
     * that enum's declaration order lining up with the six weights.
     */
    public static BodyPart resolve(class_1657 player, class_1282 source, DamageCause cause, class_243 impact, class_5819 random) {
        if (impact != null) return fromImpact(player, impact);
        return switch (cause) {
            case FALL, ODM_COLLISION -> weighted(random, new BodyPart[]{
                    BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG, BodyPart.TORSO, BodyPart.HEAD
            }, new int[]{34, 34, 24, 8});
            case FIRE -> weighted(random, BodyPart.values(), new int[]{8, 34, 15, 15, 14, 14});
            case EXPLOSION -> weighted(random, BodyPart.values(), new int[]{18, 34, 12, 12, 12, 12});
            case TITAN_BITE -> weighted(random, new BodyPart[]{
                    BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM, BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG, BodyPart.TORSO
            }, new int[]{22, 22, 20, 20, 16});
            case TITAN_STOMP -> weighted(random, new BodyPart[]{
                    BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG, BodyPart.TORSO
            }, new int[]{40, 40, 20});
            default -> weighted(random, BodyPart.values(), new int[]{12, 38, 15, 15, 10, 10});
        };
    }

    private static BodyPart fromImpact(class_1657 player, class_243 impact) {
        // Height is floored at 0.1 so the division below cannot blow up for a tiny or zero height.
        // relativeY is the hit's vertical position as a fraction of that height: at 1.8 high, a
        // hit 1.0 above the reference value gives about 0.56, inside the 0.48 to 0.82 upper-body
        // band.
        double height = Math.max(0.1D, player.method_17682());
        double relativeY = (impact.field_1351 - player.method_5829().field_1322) / height;
        class_243 center = player.method_5829().method_1005();
        double yaw = Math.toRadians(player.method_36454());
        class_243 right = new class_243(-Math.cos(yaw), 0.0D, -Math.sin(yaw));
        double lateral = impact.method_1020(center).method_1026(right);
        // The sign of the sideways distance along the yaw-derived horizontal vector chooses the
        // side; exactly zero counts as right.
        boolean rightSide = lateral >= 0.0D;
        if (relativeY >= 0.82D) return BodyPart.HEAD;
        if (relativeY >= 0.48D) {
            // Only a hit far enough off-center becomes an arm: with a width of 0.6 the cutoff is
            // 0.144, so a lateral distance of 0.2 gives an arm and 0.1 gives the torso.
            double armThreshold = player.method_17681() * 0.24D;
            if (Math.abs(lateral) >= armThreshold) return rightSide ? BodyPart.RIGHT_ARM : BodyPart.LEFT_ARM;
            return BodyPart.TORSO;
        }
        return rightSide ? BodyPart.RIGHT_LEG : BodyPart.LEFT_LEG;
    }

    /**
     * Subtracts each weight from the roll until it goes negative. For the fall table (34, 34, 24,
     * 8, total 100), a roll of 50 becomes 16 and then -18, giving RIGHT_LEG. Negative weights
     * count as zero and the bound is at least 1. The last part is the fallback if the roll never
     * drops below zero.
     */
    private static BodyPart weighted(class_5819 random, BodyPart[] parts, int[] weights) {
        int total = 0;
        for (int weight : weights) total += Math.max(0, weight);
        int roll = random.method_43048(Math.max(1, total));
        for (int i = 0; i < parts.length; ++i) {
            roll -= Math.max(0, weights[i]);
            if (roll < 0) return parts[i];
        }
        return parts[parts.length - 1];
    }
}
