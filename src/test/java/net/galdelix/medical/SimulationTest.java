/*
 * Drives the medical simulation with server ticks, 20 per pass, and checks blood loss, recovery of
 * a treated minor injury, renewed effects, the state chosen from blood and injuries, and downing
 * or death at zero blood.
 */
package net.galdelix.medical;

import static net.galdelix.medical.medical.MedicalState.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.galdelix.api.service.DownedRulesService;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.handler.DownedPlayerHandler;
import net.galdelix.medical.medical.*;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import org.junit.jupiter.api.Test;

/** Job 7: MedicalManager's per-second simulation. */
class SimulationTest {
    @Test
    void eachSecondBleedsRecoversAndRenewsSymptoms() {
        try (var host = TestServer.enabled()) {
            var c = MedicalConfig.SERVER;
            int minor = c.minorRecoverySeconds;
            try {
                // With 4 seconds to recover, each pass adds 0.25 progress, so three passes give
                // 0.75 and the fourth removes the bruise.
                c.minorRecoverySeconds = 4;
                var p = host.second;
                var m = PlayerMedicalData.get(p);
                host.console("/galdelix medical injury add Patient left_leg laceration moderate");
                host.console("/galdelix medical injury add Patient right_arm bruise minor");
                var bruise = m.body(BodyPart.RIGHT_ARM).injuries().getFirst();
                bruise.markTreated();
                m.setCondition(MedicalCondition.FOOD_POISONING, 55, 0);
                // Three passes: the 45-tick effects the command applied have run out by then.
                host.tick(60);
                // Only the laceration bleeds, 0.18 per pass, so 100 - 3 * 0.18 = 99.46 after three
                // passes.
                assertEquals(100 - 3 * 0.18f, m.bloodLevel(), 1e-3);
                assertEquals(0.75f, bruise.recoveryProgress());
                // Compared as a set, so order is free but no other effect may be active.
                assertEquals(Set.of(class_1294.field_5911, class_1294.field_5909, class_1294.field_5916),
                        p.method_6026().stream().map(class_1293::method_5579).collect(Collectors.toSet()));
                host.tick(20);
                assertEquals(List.of(InjuryType.LACERATION), m.allInjuries().stream().map(InjuryInstance::type).toList());
                // After the fourth pass blood is 99.28, since the bleeding goes on.
                assertEquals(100 - 4 * 0.18f, m.bloodLevel(), 1e-3);
            } finally {
                c.minorRecoverySeconds = minor;
            }
        }
    }

    @Test
    void stateFollowsBloodStabilityAndCriticalInjuries() {
        try (var host = TestServer.enabled()) {
            var m = PlayerMedicalData.get(host.second);
            var states = new ArrayList<MedicalState>();
            // Blood 100, 40, 25 and 10 give HEALTHY, UNSTABLE, CRITICAL and UNCONSCIOUS, and back
            // at 100 HEALTHY again.
            for (var b : List.of("100", "40", "25", "10", "100")) {
                host.console("/galdelix medical blood Patient " + b);
                states.add(m.state());
            }
            host.console("/galdelix medical injury add Patient torso bruise minor");
            states.add(m.state());
            // A lethal internal bleed makes the state CRITICAL at full blood, above the INJURED a
            // minor bruise gives.
            host.console("/galdelix medical injury add Patient torso internal_bleeding lethal");
            states.add(m.state());
            assertEquals(List.of(HEALTHY, UNSTABLE, CRITICAL, UNCONSCIOUS, HEALTHY, INJURED, CRITICAL), states);
        }
    }

    @Test
    void bloodRunningOutDownsOrKills() {
        try (var host = TestServer.enabled()) {
            host.console("/galdelix medical blood Patient 0");
            // One pass at zero blood downs Patient and keeps him alive.
            host.tick(20);
            assertTrue(DownedPlayerHandler.isDowned(host.second) && host.second.method_5805());
            // getOrDefault with null as fallback means this line needs the service registered;
            // after this call on Medic, zero blood kills him instead of downing him.
            SpringDaoServices.getOrDefault(DownedRulesService.class, null).apply(host.first, false, 60, 5);
            host.console("/galdelix medical blood Medic 0");
            host.tick(20);
            assertFalse(host.first.method_5805());
            // A downed player is left to his bleed-out.
            assertTrue(host.second.method_5805());
        }
    }
}
