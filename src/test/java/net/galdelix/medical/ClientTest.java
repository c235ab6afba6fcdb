/*
 * Checks the client side of the medical system against a TestServer host. The first test injures
 * both players, lowers the Medic's blood, then renders the HUD, reads the played sounds and the
 * world's particles, and finally sends a trauma packet and inspects the camera. The second feeds
 * hand-built compound tags straight into MedicalClientState and checks that unknown states, body
 * parts and missing ids fall back to defaults, and that the notice timer starts only when
 * something really changed.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.HostEvents;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.medical.client.medical.MedicalClientState;
import net.galdelix.medical.medical.*;
import net.galdelix.medical.network.MedicalTraumaPacket;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Job 12: HUD, trauma overlay, camera, heartbeat and blood leaks; then MedicalClientState parsing. */
class ClientTest {
    @Test
    void injuredLocalPlayerGetsHudOverlayCameraHeartbeatAndLeaks() {
        // try-with-resources closes the host after each test, so injuries and synced state do not
        // leak into the next one.
        try (var host = TestServer.enabled()) {
            var client = class_310.method_1551();
            var sounds = client.method_1483().played();
            // Only sounds played after this index are checked, so anything already in the list is
            // ignored.
            int heard = sounds.size();
            // Moves the second player to x=10 so that the blood check below, x greater than 9, can
            // only match particles from him.
            host.second.method_5814(10, 64, 0);
            host.console("/galdelix medical injury add Medic torso laceration");
            host.console("/galdelix medical injury add Patient left_arm laceration");
            // Blood 40 on top of a torso laceration makes the local player hurt enough to show the
            // HUD and play heartbeat sounds.
            host.console("/galdelix medical blood Medic 40");
            // Forty ticks give the server time to sync both patients and the client time to emit
            // sounds and particles.
            host.tick(40);
            var g = new class_332(854, 480);
            HostEvents.renderHud(g);
            var img = g.image();
            // A pixel at the right edge, mid-height, must be at least partly opaque, so the
            // overlay reaches the screen border.
            assertTrue(img.getRGB(853, 240) >>> 24 > 0);
            // Some pixel in the top-left 200 by 60 block must be fully opaque, showing the HUD was
            // drawn there.
            assertTrue(java.util.Arrays.stream(img.getRGB(0, 0, 200, 60, null, 0, 200)).anyMatch(c -> c >>> 24 == 255));
            assertTrue(sounds.subList(heard, sounds.size()).stream().anyMatch(s -> s.getSound() == class_3417.field_38068));
            // Heartbeat and breathing: pitch 0.67 and up; the 0.5 volume setting halves loudness.
            assertTrue(sounds.subList(heard, sounds.size()).stream()
                    .allMatch(s -> s.getPitch() >= 0.67f && s.getVolume() <= 0.35f));
            var blood = class_7923.field_41180.method_10223(SpringDaoApiMod.id("blood"));
            assertTrue(client.field_1687.particles().stream()
                    .anyMatch(p -> p.effect() == blood && p.position().field_1352 > 9));
            // A gunshot at 90 degrees relative bearing with full intensity, sent straight to the
            // first player's client.
            ServerPlayNetworking.send(host.first, new MedicalTraumaPacket("gunshot", "head", 1f, 0f, 90f));
            host.tick(1);
            var cam = new class_4184();
            var me = client.field_1724;
            cam.method_19321(client.field_1687, me, false, false, 1f);
            // After the trauma, the camera's yaw and pitch must both differ from the player's own,
            // so the impact moves the view.
            assertNotEquals(me.method_36454(), cam.method_19330());
            assertNotEquals(me.method_36455(), cam.method_19329());
        }
    }

    /**
     * Builds a minimal patient tag: a state string, a bleeding rate and a body list with one
     * region holding a part id and its pain.
     */
    static class_2487 tag(String state, float bleed, String part, float pain) {
        var t = new class_2487();
        t.method_10582("state", state);
        t.method_10548("externalBleeding", bleed);
        var region = new class_2487();
        region.method_10582("bodyPart", part);
        region.method_10548("pain", pain);
        var body = new class_2499();
        body.add(region);
        t.method_10566("body", body);
        return t;
    }

    @Test
    void clientStateParsingSkipsUnknownsAndRestartsNoticeOnlyOnRealChanges() {
        try (var host = new TestServer("Medic")) {
            MedicalClientState.reset();
            // "bogus" and "tail" are unknown, so the view falls back to HEALTHY, zero pain and
            // still one entry per part, six in all; bleeding of 0.05 starts no notice.
            MedicalClientState.applyPatient(tag("bogus", 0.05f, "tail", 50));
            var view = MedicalClientState.patient();
            assertEquals(MedicalState.HEALTHY, view.state());
            assertEquals(0f, view.highestPain());
            assertEquals(6, view.pain().size());
            assertEquals(0, MedicalClientState.notificationStartedAtMs());
            // A change from healthy to injured starts the notice.
            MedicalClientState.applyPatient(tag("injured", 0f, "head", 0));
            assertTrue(MedicalClientState.notificationStartedAtMs() > 0);
            MedicalClientState.reset();
            // After a reset, 10 pain on the left leg alone is enough to start the notice.
            MedicalClientState.applyPatient(tag("healthy", 0f, "left_leg", 10));
            assertTrue(MedicalClientState.notificationStartedAtMs() > 0);
            MedicalClientState.reset();
            // Bleeding of 0.06, unlike 0.05 above, starts the notice on its own.
            MedicalClientState.applyPatient(tag("healthy", 0.06f, "head", 0));
            assertTrue(MedicalClientState.notificationStartedAtMs() > 0);
            // A medic tag with unknown state and part, no session or patient ids, and an injury
            // with only a type; the missing UUIDs come back as the nil UUID.
            var medicTag = tag("x", 0f, "tail", 0);
            var injury = new class_2487();
            injury.method_10582("type", "laceration");
            var region = new class_2487();
            region.method_10582("bodyPart", "head");
            var injuries = new class_2499();
            injuries.add(injury);
            region.method_10566("injuries", injuries);
            medicTag.method_10554("body", 10).add(region);
            MedicalClientState.applyMedic(medicTag);
            var medic = MedicalClientState.medic();
            var nil = new java.util.UUID(0, 0);
            assertEquals(nil, medic.sessionId());
            assertEquals(nil, medic.patientUuid());
            assertEquals(MedicalState.HEALTHY, medic.state());
            assertEquals(6, medic.regions().size());
            assertEquals(nil, medic.regions().get(BodyPart.HEAD).injuries().getFirst().id());
            assertEquals("laceration", medic.regions().get(BodyPart.HEAD).injuries().getFirst().type());
        }
    }
}
