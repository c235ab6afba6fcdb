/*
 * Checks that damage to a player is turned into injuries by the medical engine. shoot wraps a hurt
 * call in MedicalDamageService.withImpact so the engine sees a gunshot at a given point; hit
 * clears the profile and refills health before each call and lists the resulting injuries as "type
 * cause". The first test maps impact heights to body parts and follows the sync packets to the
 * client; the second forces the config chances and checks how damage tags map to injury types and
 * which gates block an injury.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.galdelix.api.service.MedicalDamageService;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.medical.client.medical.MedicalClientState;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.*;
import net.galdelix.medical.network.*;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Job 6: damage becomes injuries through the API's damage hook and InjuryEngine's rules. */
class DamageTest {
    /**
     * The impact point is (x, y, 0); y picks the height on the body and x the side, as traced in
     * the loop below.
     */
    static boolean shoot(class_3222 p, double x, double y, class_1282 s, float d) {
        return SpringDaoServices.getOrDefault(MedicalDamageService.class, null)
                .withImpact(MedicalDamageService.Cause.GUNSHOT, new class_243(x, y, 0), () -> p.method_5643(s, d));
    }

    /**
     * Clearing the profile and setting health to 20 first makes each hit independent, so the
     * string shows only that call's injuries, or "[]" for none.
     */
    static String hit(class_3222 p, BooleanSupplier call) {
        var m = PlayerMedicalData.get(p);
        m.clear();
        p.method_6033(20);
        call.getAsBoolean();
        return m.allInjuries().stream().map(i -> i.type() + " " + i.cause()).toList().toString();
    }

    @SafeVarargs
    static class_1282 src(class_6862<class_8110>... tags) {
        return TestServer.damage("hit", Set.of(tags));
    }

    @Test
    void gunshotWoundsTheHitPartAndSyncsToThePatient() {
        try (var host = TestServer.enabled()) {
            var p = host.first;
            ServerPlayNetworking.sent(p).clear();
            var parts = new ArrayList<String>();
            // Pairs of x and y: 65.7 lands on the head, 65.1 on the torso or, at x -0.25 and 0.25,
            // the right and left arm; 64.3 with x -0.1 and 0.1 lands on the right and left leg.
            for (var at : new double[][]{{0, 65.7}, {0, 65.1}, {-.25, 65.1}, {.25, 65.1}, {-.1, 64.3}, {.1, 64.3}}) {
                assertTrue(shoot(p, at[0], at[1], src(), 2));
                // Each shot sends a trauma packet naming the cause and the part struck, read from
                // the last one sent.
                var t = TestServer.sent(p, MedicalTraumaPacket.class).getLast();
                parts.add(t.cause() + " " + t.bodyPart());
            }
            assertEquals(List.of("gunshot head", "gunshot torso", "gunshot right_arm", "gunshot left_arm",
                    "gunshot right_leg", "gunshot left_leg"), parts);
            var all = PlayerMedicalData.get(p).allInjuries();
            assertTrue(all.size() == 6 && all.stream().allMatch(i -> i.type() == InjuryType.GUNSHOT_WOUND));
            assertFalse(TestServer.sent(p, MedicalPatientSyncPacket.class).isEmpty());
            // After all six gunshot wounds the last bleeding sync reports a rate of 2.52.
            assertEquals(2.52f, TestServer.sent(p, MedicalBleedingSyncPacket.class).getLast().externalBleedingRate(), 1e-4);
            host.tick(1);
            // One tick later the client's own view shows the same bleeding and an unconscious
            // state.
            assertEquals(MedicalState.UNCONSCIOUS, MedicalClientState.patient().state());
            assertEquals(2.52f, MedicalClientState.patient().externalBleeding(), 1e-4);
            // Creative: the hit lands (it bypasses invulnerability) but leaves no injury.
            var c = host.second;
            c.setGameMode("creative");
            // A creative player hit by a source carrying the bypass tag gets no injury, yet health
            // still falls from 20 to 18.
            assertEquals("[]", hit(c, () -> shoot(c, 0, 65, src(class_8103.field_42242), 2)));
            assertEquals(18f, c.method_6032());
        }
    }

    @Test
    void engineClassifiesCausesAndGatesDamage() {
        try (var host = TestServer.enabled()) {
            // MedicalConfig.SERVER is shared static state, so the three chances are saved and
            // restored in finally even when an assertion fails.
            var c = MedicalConfig.SERVER;
            double base = c.baseInjuryChance, dis = c.dislocationChance, con = c.concussionChance;
            try {
                // Injury chance 1 and the other two at 0 make each qualifying hit give exactly one
                // injury with no random extras.
                c.baseInjuryChance = 1;
                c.dislocationChance = 0;
                c.concussionChance = 0;
                var p = host.second;
                var a = host.first;
                a.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8371));
                assertEquals("[BRUISE FALL]", hit(p, () -> p.method_5643(src(class_8103.field_42250), 5)));
                assertEquals("[BURN FIRE]", hit(p, () -> p.method_5643(src(class_8103.field_42246), 5)));
                assertEquals("[BURN EXPLOSION]", hit(p, () -> p.method_5643(src(class_8103.field_42249), 5)));
                // A source with the first player as attacker, holding the item set above, becomes
                // a sharp laceration.
                assertEquals("[LACERATION SHARP]", hit(p, () -> p.method_5643(new class_1282(Set.of(), "player", a, a, null), 5)));
                // Minimum damage is inclusive; below it, or bypassing invulnerability, nothing.
                assertEquals("[BRUISE BLUNT]", hit(p, () -> p.method_5643(src(), 3)));
                assertEquals("[]", hit(p, () -> p.method_5643(src(), 2.9f)));
                assertEquals("[]", hit(p, () -> p.method_5643(src(class_8103.field_42242), 10)));
                // A gunshot skips the bypass, minimum and chance gates.
                c.baseInjuryChance = 0;
                assertEquals("[]", hit(p, () -> p.method_5643(src(), 3)));
                // With chance 0, a bypass tag and only 1 damage, a gunshot still produces a
                // gunshot wound.
                assertEquals("[GUNSHOT_WOUND GUNSHOT]", hit(p, () -> shoot(p, 0, 65, src(class_8103.field_42242), 1)));
            } finally {
                c.baseInjuryChance = base;
                c.dislocationChance = dis;
                c.concussionChance = con;
            }
        }
    }
}
