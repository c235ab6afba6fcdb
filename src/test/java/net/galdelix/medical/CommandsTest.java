/*
 * Drives the admin subcommands under /galdelix medical from the console and checks both the reply
 * lines and the resulting PlayerMedicalData. One test covers adding injuries with default or named
 * severity and rejecting bad ids; the other runs diagnose, blood, unconscious and clear in
 * sequence on one profile.
 */
package net.galdelix.medical;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.galdelix.medical.medical.InjuryInstance;
import net.galdelix.medical.medical.MedicalState;
import net.galdelix.medical.medical.PlayerMedicalData;
import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: the admin subcommands of /galdelix medical. */
class CommandsTest {
    /**
     * Command prefix; note the trailing space before each subcommand.
     */
    private static final String M = "/galdelix medical ";

    @Test
    void injuryAddTakesDefaultOrGivenSeverityAndRefusesUnknownIds() {
        try (var host = TestServer.enabled()) {
            // With no severity given, a laceration is added as moderate.
            assertEquals(List.of("Added laceration (moderate) to Patient / left_arm"),
                    host.console(M + "injury add Patient left_arm laceration"));
            assertEquals(List.of("Added bruise (lethal) to Patient / head"), host.console(M + "injury add Patient head bruise lethal"));
            // Unknown part, unknown injury type and unknown severity all give the same single
            // error line, and none adds an injury.
            for (var bad : List.of("tail bruise", "head sneeze", "head bruise deadly", "head sneeze minor"))
                assertEquals(List.of("Error: Invalid body part, injury, or severity."), host.console(M + "injury add Patient " + bad));
            // The head injury comes first although the left arm one was added first, so
            // allInjuries does not keep insertion order here.
            assertEquals(List.of("head bruise lethal", "left_arm laceration moderate"), PlayerMedicalData.get(host.second)
                    .allInjuries().stream().map(CommandsTest::line).toList());
        }
    }

    @Test
    void clearDiagnoseBloodAndUnconsciousChangeOrReportTheProfile() {
        try (var host = TestServer.enabled()) {
            var p = PlayerMedicalData.get(host.second);
            assertEquals(List.of("Medical state: healthy, blood=100.0, stability=100.0", "No active injuries."),
                    host.console(M + "diagnose Patient"));
            host.console(M + "injury add Patient torso burn");
            assertEquals(List.of("Set blood level for Patient to 10.0"), host.console(M + "blood Patient 10"));
            // Blood outside 0 to 100 is refused; only the "Error: " prefix is checked, and the
            // level stays at 10.
            for (var bad : List.of("101", "-1"))
                assertEquals("Error: ", host.console(M + "blood Patient " + bad).getFirst().substring(0, 7));
            assertEquals(10f, p.bloodLevel());
            // Blood 10 alone puts the patient unconscious, with stability 30.8.
            assertEquals(List.of("Medical state: unconscious, blood=10.0, stability=30.8",
                    "torso: burn / minor / stabilized=false / treated=false"), host.console(M + "diagnose Patient"));
            // Forcing unconscious drops stability to 0.
            assertEquals(List.of("Set unconscious=true for Patient"), host.console(M + "unconscious Patient true"));
            assertEquals(MedicalState.UNCONSCIOUS, p.state());
            assertEquals(0f, p.medicalStability());
            // Waking him raises blood from 10 to 35 and leaves him UNSTABLE rather than healthy.
            host.console(M + "unconscious Patient false");
            assertEquals(35f, p.bloodLevel());
            assertEquals(MedicalState.UNSTABLE, p.state());
            // clear drops every injury and restores blood to 100.
            assertEquals(List.of("Cleared medical state for Patient"), host.console(M + "clear Patient"));
            assertEquals(List.of(), p.allInjuries());
            assertEquals(100f, p.bloodLevel());
        }
    }

    /**
     * Renders an injury as "part type severity" ids, the form the first test compares against.
     */
    private static String line(InjuryInstance i) {
        return i.bodyPart().id() + " " + i.type().id() + " " + i.severity().id();
    }
}
