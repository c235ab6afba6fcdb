/*
 * Checks that a player's medical profile is carried in his NBT, and what respawning through the
 * server's player list does to it.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.InjuryInstance;
import net.galdelix.medical.medical.MedicalCondition;
import net.galdelix.medical.medical.PlayerMedicalData;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Job 13: the profile in the player's NBT and across respawns. */
class PersistenceTest {
    @Test
    void profileIsSavedAndLoadedWithThePlayerNbt() {
        try (var host = TestServer.enabled()) {
            host.console("/galdelix medical injury add Medic head gunshot_wound");
            host.console("/galdelix medical blood Medic 60");
            var from = PlayerMedicalData.get(host.first);
            from.setCondition(MedicalCondition.FATIGUE, 0.5f, 0L);
            // method_5647 writes the player into the new compound, and the profile must sit under
            // the galdelix.medical key.
            var tag = host.first.method_5647(new class_2487());
            assertTrue(tag.method_10545("galdelix.medical"));
            var to = PlayerMedicalData.get(host.second);
            // A tag without the key leaves the profile as it is.
            host.second.method_5651(new class_2487());
            assertEquals(100f, to.bloodLevel());
            // Loading Medic's tag into Patient must carry over the injury ids, blood 60 and the
            // fatigue value.
            host.second.method_5651(tag);
            assertEquals(from.allInjuries().stream().map(InjuryInstance::id).toList(),
                    to.allInjuries().stream().map(InjuryInstance::id).toList());
            assertEquals(60f, to.bloodLevel());
            assertEquals(Map.of(MedicalCondition.FATIGUE, 0.5f), to.conditions());
        }
    }

    @Test
    void respawnKeepsInjuriesUnlessDeathClearsThem() {
        // Read before the try, so the finally block restores whatever the config held.
        boolean clear = MedicalConfig.SERVER.clearInjuriesOnDeath;
        try (var host = TestServer.enabled()) {
            var list = host.server.method_3760();
            host.console("/galdelix medical injury add Patient torso burn");
            // The first call passes true and keeps the burn before the setting is touched; later
            // calls pass false and follow clearInjuriesOnDeath.
            var p = list.method_14556(host.second, true);
            assertEquals(1, count(p));
            MedicalConfig.SERVER.clearInjuriesOnDeath = false;
            // Each call returns a new player object, so p is reassigned and the counts read that
            // object.
            p = list.method_14556(p, false);
            assertEquals(1, count(p));
            MedicalConfig.SERVER.clearInjuriesOnDeath = true;
            assertEquals(0, count(list.method_14556(p, false)));
        } finally {
            MedicalConfig.SERVER.clearInjuriesOnDeath = clear;
        }
    }

    /**
     * Size of allInjuries on the profile of this exact player object.
     */
    private static int count(class_3222 p) {
        return PlayerMedicalData.get(p).allInjuries().size();
    }
}
