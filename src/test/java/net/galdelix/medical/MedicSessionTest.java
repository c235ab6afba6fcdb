/*
 * Plays one medic session on Patient: Medic uses the kit on him, which opens MedicalScreen only at
 * permission level 2, then buttons are clicked by label and the server's refusals, treatment steps
 * and used items are checked. The helpers share the field h and tick once after each click or
 * packet, so results are in place before the next assertion. send skips the screen to reach a
 * wrong step and a stale revision.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.HostActions;
import net.galdelix.medical.client.medical.MedicalClientState;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.gui.MedicalScreen;
import net.galdelix.medical.medical.*;
import net.galdelix.medical.network.MedicalActionPacket;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Job 8: the medic's session through the kit, MedicalScreen and the server's treatment rules. */
class MedicSessionTest {
    TestServer h;

    /**
     * Finds the open screen's child whose message text equals the label, casts it to a button and
     * presses it; findFirst().get() throws NoSuchElementException when no child has that label.
     */
    void click(String label) {
        ((class_4185) class_310.method_1551().field_1755.method_25396().stream()
                .filter(w -> w.method_25369().getString().equals(label)).findFirst().get()).method_25306();
        h.tick(1);
    }

    /**
     * Builds the treat packet from the client's current session id and revision; revisionBack 1
     * sends the revision one behind, as a stale view would, e.g. revision 7 goes out as 6.
     */
    void send(String part, InjuryInstance i, String action, int revisionBack) {
        var v = MedicalClientState.medic();
        ClientPlayNetworking.send(new MedicalActionPacket(v.sessionId(), part, i.id(), "treat", action, v.revision() - revisionBack));
        h.tick(1);
    }

    /**
     * Replaces the main-hand stack and returns it, so the caller can read its count after the
     * server has used it.
     */
    class_1799 hold(class_1792 item, int count) {
        var s = new class_1799(item, count);
        h.first.method_6122(class_1268.field_5808, s);
        return s;
    }

    String last() {
        return h.first.messages().getLast();
    }

    @Test
    void kitOpensScreenAndTreatmentFollowsTheRules() {
        try (var host = TestServer.enabled()) {
            h = host;
            // MedicalConfig.SERVER is static and shared with later tests, so the finally block
            // puts back the value a fresh Server holds.
            MedicalConfig.SERVER.treatmentStepSeconds = 0;
            var profile = PlayerMedicalData.get(host.second);
            var world = host.first.method_37908();
            host.console("/galdelix medical injury add Patient left_arm bruise");
            host.console("/galdelix medical injury add Patient torso laceration");
            // These objects are kept and checked after later clicks, so the test relies on the
            // profile changing them in place.
            var bruise = profile.body(BodyPart.LEFT_ARM).injuries().getFirst();
            var cut = profile.body(BodyPart.TORSO).injuries().getFirst();
            hold(SpringDaoMedicalMod.MEDICAL_KIT, 1);
            HostActions.useEntity(host.first, class_1268.field_5808, host.second);
            host.tick(1);
            assertNull(class_310.method_1551().field_1755, "no permission");
            host.first.setPermissionLevel(2);
            HostActions.useEntity(host.first, class_1268.field_5808, host.second);
            host.tick(1);
            var screen = class_310.method_1551().field_1755;
            assertInstanceOf(MedicalScreen.class, screen);

            click("Torso");
            click("Examine");
            var bandage = hold(SpringDaoMedicalMod.BANDAGE, 2);
            click("Stabilize");
            assertTrue(cut.stabilized());
            // Stabilizing used one of the two bandages held.
            assertEquals(1, bandage.method_7947());
            click("Treat");
            // The bed is checked before clean hands.
            assertEquals("This treatment needs a medical bed nearby.", last());
            world.method_8501(new class_2338(1, 64, 0), SpringDaoMedicalMod.MEDICAL_BED.method_9564());
            click("Treat");
            assertEquals("Wash your hands with water first.", last());
            var water = new class_2338(3, 63, 0);
            world.method_8501(water, class_2246.field_10382.method_9564());
            hold(class_1802.field_8162, 0);
            HostActions.useBlock(host.first, class_1268.field_5808, water);
            assertEquals("Your hands are clean.", last());
            click("Treat");
            assertEquals(1, cut.treatmentStep());
            float pain = cut.pain();
            // The session and revision are current but the action is wrong: the step falls back to
            // 0 and pain rises by 8.
            send("torso", cut, "apply_bandage", 0);
            assertEquals("That is not the right treatment step.", last());
            assertEquals(0, cut.treatmentStep());
            assertEquals(pain + 8, cut.pain(), 0.01);
            // A revision one behind is refused with the changed-condition message and leaves the
            // step at 0.
            send("torso", cut, "wash_hands", 1);
            assertEquals("The patient's condition changed; check the updated view.", last());
            assertEquals(0, cut.treatmentStep());

            click("Left Arm");
            click("Examine");
            // This Treat runs with the zero-count stack from the hand wash still held; only the
            // next one, with saline, uses an item.
            click("Treat");
            var saline = hold(SpringDaoMedicalMod.SALINE_SOLUTION, 2);
            click("Treat");
            assertEquals(1, saline.method_7947());
            hold(SpringDaoMedicalMod.ICE_PACK, 1);
            click("Treat");
            assertTrue(bruise.treated());
            assertEquals("Treatment of Patient complete.", last());
            assertSame(screen, class_310.method_1551().field_1755);

            host.console("/galdelix medical injury add Patient right_leg gunshot_wound");
            var shot = profile.body(BodyPart.RIGHT_LEG).injuries().getFirst();
            click("Right Leg");
            click("Examine");
            hold(SpringDaoMedicalMod.BANDAGE, 1);
            click("Stabilize");
            // Five Treat clicks in order; the fifth holds the same item as the first, which the
            // checks below show is not the item for the step after the tongs.
            for (var item : new class_1792[] {class_1802.field_8162, SpringDaoMedicalMod.SALINE_SOLUTION,
                    SpringDaoMedicalMod.SCALPEL, SpringDaoMedicalMod.MEDICAL_TONGS, class_1802.field_8162}) {
                hold(item, 1);
                click("Treat");
            }
            assertFalse(shot.treated(), "the bandage step follows the tongs");
            assertEquals("You need the required item in hand.", last());
            hold(SpringDaoMedicalMod.BANDAGE, 1);
            click("Treat");
            assertTrue(shot.treated());

            // Closing the screen and ticking ends the session, so a later packet finds none.
            screen.method_25419();
            host.tick(1);
            send("left_arm", bruise, "apply_saline", 0);
            assertEquals("There is no such medical session.", last());
        } finally {
            MedicalConfig.SERVER.treatmentStepSeconds = new MedicalConfig.Server().treatmentStepSeconds;
        }
    }
}
