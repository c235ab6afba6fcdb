/*
 * Boots the host without enabling the system and checks registration, the config read from the
 * files TestServer wrote, the password command that turns the system on, and the operator-only
 * authorize and revoke commands that set the galdelix.medic tag.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.network.MedicalPatientSyncPacket;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: the start, /medicalpassword and /galdelix medical authorize|revoke. */
class StartupTest {
    /**
     * Compared with assertEquals as a list, so the tab must show exactly these ids in this order.
     */
    private static final List<String> SUPPLIES = List.of("medical_bed", "saline_solution", "ice_pack", "burn_cream",
            "bandage", "bloody_bandage", "splint", "stitching_hooks", "surgical_drain", "scalpel", "medical_tongs",
            "cauterizing_metal", "cauterizing_metal_hot", "medical_gloves", "medical_kit", "field_medic_bag",
            "blood_bottle", "blood_bottle_empty");

    @Test
    void startRegistersContentReadsConfigAndStaysOff() {
        try (TestServer host = new TestServer("Medic")) {
            // Identity check: the registry must hold the very block object the mod keeps, found by
            // its id.
            assertTrue(class_7923.field_41175.method_10223(SpringDaoApiMod.id("medical_bed")) == SpringDaoMedicalMod.MEDICAL_BED);
            List<String> tab = ItemGroupEvents.displayedEntries(class_7706.field_41060).stream()
                    .map(stack -> class_7923.field_41178.method_10221(stack.method_7909()).method_12832()).toList();
            assertEquals(SUPPLIES, tab);
            // The file's other values are read, but "enabled" is forced off.
            assertEquals(1.0, MedicalConfig.SERVER.rawFoodPoisoningChance);
            assertEquals(1.5f, MedicalConfig.CLIENT.medicalHudScale);
            assertFalse(MedicalConfig.SERVER.enabled);
            // While the system is off, even a console command in the medical tree answers with an
            // Error line.
            assertTrue(host.console("/galdelix medical diagnose Medic").getFirst().startsWith("Error: "));
        }
    }

    @Test
    void passwordEnablesOnceAndRefusesWrongPassword() {
        try (TestServer host = new TestServer("Medic", "Patient")) {
            assertEquals(List.of("Error: Incorrect medical system password."), host.console("/medicalpassword wrong"));
            assertFalse(MedicalConfig.SERVER.enabled);
            // Counted before enabling because the list holds every sync packet sent to Patient so
            // far; enabling must add at least one.
            int before = TestServer.sent(host.second, MedicalPatientSyncPacket.class).size();
            assertEquals(List.of("Medical and injury system enabled for this server session."),
                    host.console("/medicalpassword CHANGE_ME_PASSWORD"));
            assertTrue(MedicalConfig.SERVER.enabled);
            assertTrue(TestServer.sent(host.second, MedicalPatientSyncPacket.class).size() > before);
            // A second correct password gets a notice instead of enabling again.
            assertEquals(List.of("The medical and injury system is already enabled for this server session."),
                    host.console("/medicalpassword CHANGE_ME_PASSWORD"));
            // A player below operator level cannot use it at all.
            assertTrue(host.run(host.second.method_5671(), "/medicalpassword CHANGE_ME_PASSWORD").getFirst().startsWith("Error: "));
        }
    }

    @Test
    void authorizeAndRevokeSetTheMedicTagOnlyForOperatorsWhileEnabled() {
        try (TestServer host = new TestServer("Medic", "Patient")) {
            // Before the password even the console is refused.
            assertTrue(host.console("/galdelix medical authorize Patient").getFirst().startsWith("Error: "));
            host.console("/medicalpassword CHANGE_ME_PASSWORD");
            // After enabling, Patient himself, below operator level, is still refused and gains no
            // tag.
            assertTrue(host.run(host.second.method_5671(), "/galdelix medical authorize Patient").getFirst().startsWith("Error: "));
            assertFalse(host.second.method_5752().contains("galdelix.medic"));
            // From the console the tag galdelix.medic appears in the set method_5752 returns, and
            // revoke removes it.
            assertEquals(List.of("Authorized Patient"), host.console("/galdelix medical authorize Patient"));
            assertTrue(host.second.method_5752().contains("galdelix.medic"));
            assertEquals(List.of("Revoked medical authorization for Patient"), host.console("/galdelix medical revoke Patient"));
            assertFalse(host.second.method_5752().contains("galdelix.medic"));
        }
    }
}
