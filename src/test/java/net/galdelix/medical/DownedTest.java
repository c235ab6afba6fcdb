/*
 * Checks the downed mode against TestServer: a lethal hit leaves a player alive but downed,
 * another player can carry him and revive him by holding use, he can give up from DownedScreen,
 * and he bleeds out after the configured time. DownedRulesService sets each player's rules and the
 * last SyncDownedStatePacket sent to a player shows what his client was told.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.impl.HostActions;
import net.fabricmc.fabric.impl.HostEvents;
import net.galdelix.api.service.*;
import net.galdelix.medical.gui.DownedScreen;
import net.galdelix.medical.medical.*;
import net.galdelix.medical.network.SyncDownedStatePacket;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Job 11: down instead of death, carry, revive, give up, bleed-out and the rules service. */
class DownedTest {
    static DownedRulesService rules() {
        return SpringDaoServices.getOrDefault(DownedRulesService.class, null);
    }

    /**
     * 100 damage is enough to be lethal; the result says whether he went down instead of dying.
     */
    static boolean down(class_3222 p) {
        p.method_5643(p.method_48923().method_51847(), 100);
        return downed(p);
    }

    static boolean downed(class_3222 p) {
        return SpringDaoServices.getOrDefault(DownedService.class, null).isDowned(p);
    }

    /**
     * Only the newest downed-state packet sent to that player counts, since earlier ones are
     * overwritten by it.
     */
    static SyncDownedStatePacket last(class_3222 to) {
        return TestServer.sent(to, SyncDownedStatePacket.class).getLast();
    }

    @Test
    void lethalHitDownsThenCarryAndHeldReviveBringHimUp() {
        var client = class_310.method_1551();
        try (var host = TestServer.enabled()) {
            var medic = host.first;
            var patient = host.second;
            host.console("/galdelix medical injury add Patient torso laceration");
            // Downing on, with 60 and 1 for the two timed settings; 1 keeps the held revive within
            // the 30 ticks used below.
            rules().apply(patient, true, 60, 1);
            assertTrue(down(patient));
            assertTrue(patient.method_5805());
            assertTrue(last(medic).downed() && last(patient).downed());
            host.tick(1);
            // The patient's first animation layer on the client must be playing while he lies
            // downed.
            var layer = HostEvents.animations((class_742) client.field_1687.method_18470(host.uuid("Patient"))).getFirst();
            assertNotNull(layer.currentAnimation());
            medic.method_5660(true);
            medic.method_6122(class_1268.field_5810, new class_1799(class_1802.field_8407));
            // With the medic's right arm gone, using the patient does not start a carry.
            host.console("/galdelix medical injury add Medic right_arm dismemberment");
            HostActions.useEntity(medic, class_1268.field_5808, patient);
            assertNull(patient.method_5854(), "no carrying with the main arm gone");
            host.console("/galdelix medical clear Medic");
            HostActions.useEntity(medic, class_1268.field_5808, patient);
            // Once his arm is restored, the same use makes the medic the patient's vehicle, and
            // the carried flag is synced.
            assertSame(medic, patient.method_5854());
            assertTrue(last(patient).carried());
            host.tick(1);
            // While carried, the downed animation is stopped.
            assertNull(layer.currentAnimation());
            // Points the client's crosshair at the patient and holds the use key, the client-side
            // way a revive is started.
            client.field_1765 = new class_3966(client.field_1687.method_18470(host.uuid("Patient")));
            client.field_1690.field_1904.method_23481(true);
            host.tick(30);
            assertFalse(downed(patient) || last(medic).downed());
            assertNull(patient.method_5854());
            // A finished revive ends the carry and stabilizes at least one of the patient's
            // injuries.
            assertTrue(PlayerMedicalData.get(patient).allInjuries().stream().anyMatch(InjuryInstance::stabilized));
        } finally {
            // The crosshair and use key belong to the shared client, so they are reset even if an
            // assertion failed.
            client.field_1765 = null;
            client.field_1690.field_1904.method_23481(false);
        }
    }

    @Test
    void localDownedPlayerGivesUpFromTheScreen() {
        try (var host = TestServer.enabled()) {
            assertTrue(down(host.first));
            host.tick(1);
            var client = class_310.method_1551();
            // Going down opens DownedScreen on the local client within a tick.
            assertInstanceOf(DownedScreen.class, client.field_1755);
            ((class_4185) client.field_1755.method_25396().stream()
                    .filter(b -> b.method_25369().getString().equals("Give Up")).findFirst().orElseThrow()).method_25306();
            // Two ticks let the give-up request reach the server and the result come back, so the
            // player is dead and the screen is closed.
            host.tick(2);
            assertFalse(host.first.method_5805());
            assertFalse(client.field_1755 instanceof DownedScreen);
        }
    }

    @Test
    void rulesAreClampedBleedOutKillsAndRuleOffKills() {
        try (var host = TestServer.enabled()) {
            var p = host.second;
            // Out-of-range values are clamped: 1000 and 0 come back as 600 and 1.
            rules().apply(p, true, 1000, 0);
            assertEquals(new DownedRulesService.Snapshot(true, 600, 1), rules().snapshot(p));
            rules().apply(p, true, 0, 400);
            // At the other end, 0 and 400 come back as 5 and 300, so the ranges are 5 to 600 and 1
            // to 300.
            assertEquals(new DownedRulesService.Snapshot(true, 5, 300), rules().snapshot(p));
            assertTrue(down(p));
            // With 5 set, he is still alive after 95 ticks but dead by 105, and the first player
            // is told he is no longer downed.
            host.tick(95);
            assertTrue(p.method_5805());
            host.tick(10);
            assertFalse(p.method_5805() || last(host.first).downed());
            // These rules are applied through the second player, yet the lethal hit on the first
            // player kills him instead of downing him.
            rules().apply(p, false, 60, 5);
            assertFalse(down(host.first));
            assertFalse(host.first.method_5805());
        }
    }
}
