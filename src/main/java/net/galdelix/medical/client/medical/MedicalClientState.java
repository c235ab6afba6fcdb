/*
 * Keeps the client's latest medical snapshots: a patient view and an optional medic view. Each is
 * parsed from an NBT compound into immutable records that replace the previous snapshot wholesale.
 * applyPatient also restarts a notification timestamp when the patient's state, worst-hurting part
 * or external bleeding shifts noticeably. reset returns everything to the healthy default. The
 * fields are static and nothing here guards concurrent access.
 */
package net.galdelix.medical.client.medical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.medical.MedicalState;

public final class MedicalClientState {
    /**
     * Never null: it starts as and resets to the healthy view, and is only ever replaced by a
     * freshly parsed one.
     */
    private static PatientView patient = PatientView.healthy();
    /**
     * Null before the first medic snapshot and after reset, so medic() can return null.
     */
    private static MedicView medic = null;
    /**
     * Wall-clock milliseconds of the last notable patient change; 0 until the first such change
     * after startup or reset.
     */
    private static long notificationStartedAtMs = 0L;

    private MedicalClientState() {
    }

    public static PatientView patient() {
        return patient;
    }

    public static MedicView medic() {
        return medic;
    }

    public static long notificationStartedAtMs() {
        return notificationStartedAtMs;
    }

    public static void applyPatient(class_2487 tag) {
        PatientView next = parsePatient(tag);
        // Restarts the timer on a state change, a different highest-pain part, or an external
        // bleeding move of more than 0.05: 0.30 to 0.33 keeps it, and 0.30 to 0.40 restarts it.
        if (next.state() != patient.state()
            || next.highestPainPart() != patient.highestPainPart()
            || Math.abs(next.externalBleeding() - patient.externalBleeding()) > 0.05F) {
            notificationStartedAtMs = System.currentTimeMillis();
        }
        // Assigned after the comparison because the check needs the previous snapshot.
        patient = next;
    }

    public static void applyMedic(class_2487 tag) {
        medic = parseMedic(tag);
    }

    public static void reset() {
        patient = PatientView.healthy();
        medic = null;
        notificationStartedAtMs = 0L;
    }

    private static PatientView parsePatient(class_2487 tag) {
        // Seeding every part with zero gives the map a key for each BodyPart even if the tag lists
        // only some regions.
        Map<BodyPart, Float> pain = new EnumMap<>(BodyPart.class);
        for (BodyPart part : BodyPart.values()) {
            pain.put(part, 0.0F);
        }
        // 10 is the compound tag type
        class_2499 body = tag.method_10554("body", 10);
        for (int i = 0; i < body.size(); i++) {
            class_2487 region = body.method_10602(i);
            // Unknown bodyPart ids are skipped; if a part appears twice, the later region's pain
            // wins.
            BodyPart.byId(region.method_10558("bodyPart")).ifPresent(part ->
                pain.put(part, region.method_10583("pain"))
            );
        }
        return new PatientView(
            tag.method_10550("revision"),
            tag.method_10583("bloodLevel"),
            tag.method_10583("stability"),
            parseState(tag.method_10558("state")),
            tag.method_10583("externalBleeding"),
            tag.method_10583("internalBleeding"),
            tag.method_10577("nausea"),
            tag.method_10577("concussion"),
            tag.method_10577("weak"),
            Collections.unmodifiableMap(pain)
        );
    }

    private static MedicView parseMedic(class_2487 tag) {
        Map<BodyPart, RegionView> regions = new EnumMap<>(BodyPart.class);
        class_2499 body = tag.method_10554("body", 10);
        for (int i = 0; i < body.size(); i++) {
            class_2487 regionTag = body.method_10602(i);
            BodyPart.byId(regionTag.method_10558("bodyPart")).ifPresent(part -> {
                List<InjuryView> injuries = new ArrayList<>();
                class_2499 injuryTags = regionTag.method_10554("injuries", 10);
                for (int injuryIndex = 0; injuryIndex < injuryTags.size(); injuryIndex++) {
                    class_2487 injury = injuryTags.method_10602(injuryIndex);
                    injuries.add(new InjuryView(
                        injury.method_25928("id") ? injury.method_25926("id") : new UUID(0L, 0L),
                        injury.method_10558("type"),
                        injury.method_10558("severity"),
                        injury.method_10558("cause"),
                        injury.method_10583("pain"),
                        injury.method_10583("externalBleeding"),
                        injury.method_10583("internalBleeding"),
                        injury.method_10577("stabilized"),
                        injury.method_10577("treated"),
                        injury.method_10577("critical"),
                        injury.method_10577("lodgedBullet"),
                        injury.method_10550("treatmentStep"),
                        injury.method_10550("treatmentStepCount"),
                        injury.method_10537("nextTreatmentAllowed"),
                        injury.method_10558("nextAction"),
                        injury.method_10558("requiredItem")
                    ));
                }
                // Injuries are frozen into an immutable list; a repeated bodyPart replaces the
                // earlier region.
                regions.put(part, new RegionView(
                    regionTag.method_10577("examined"),
                    regionTag.method_10583("pain"),
                    regionTag.method_10577("fractured"),
                    regionTag.method_10577("missing"),
                    List.copyOf(injuries)
                ));
            });
        }
        // Parts the tag never mentioned get an unexamined, painless, intact region, so regions()
        // covers every BodyPart.
        for (BodyPart part : BodyPart.values()) {
            regions.putIfAbsent(part, new RegionView(false, 0.0F, false, false, List.of()));
        }
        List<ConditionView> conditions = new ArrayList<>();
        class_2499 conditionTags = tag.method_10554("conditions", 10);
        // Conditions keep tag order, and their type strings are passed through without checks.
        for (int i = 0; i < conditionTags.size(); i++) {
            class_2487 condition = conditionTags.method_10602(i);
            conditions.add(new ConditionView(condition.method_10558("type"), condition.method_10583("strength")));
        }
        return new MedicView(
            tag.method_25928("sessionId") ? tag.method_25926("sessionId") : new UUID(0L, 0L),
            tag.method_25928("patientUuid") ? tag.method_25926("patientUuid") : new UUID(0L, 0L),
            tag.method_10558("patientName"),
            tag.method_10550("revision"),
            tag.method_10583("bloodLevel"),
            tag.method_10583("stability"),
            parseState(tag.method_10558("state")),
            tag.method_10583("externalBleeding"),
            tag.method_10583("internalBleeding"),
            tag.method_10577("fullTreatmentLocation"),
            Collections.unmodifiableMap(regions),
            List.copyOf(conditions)
        );
    }

    private static MedicalState parseState(String id) {
        try {
            // The id is upper-cased with the root locale before lookup, so "healthy" maps to
            // HEALTHY; any id naming no constant falls back to HEALTHY instead of throwing.
            return MedicalState.valueOf(id.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return MedicalState.HEALTHY;
        }
    }

    /**
     * When built here, pain always holds one unmodifiable entry per BodyPart.
     */
    public record PatientView(int revision, float bloodLevel, float stability, MedicalState state,
                              float externalBleeding, float internalBleeding, boolean nausea, boolean concussion, boolean weak,
                              Map<BodyPart, Float> pain) {
        static PatientView healthy() {
            Map<BodyPart, Float> pain = new EnumMap<>(BodyPart.class);
            for (BodyPart part : BodyPart.values()) {
                pain.put(part, 0.0F);
            }
            return new PatientView(0, 100.0F, 100.0F, MedicalState.HEALTHY, 0.0F, 0.0F, false, false, false, Collections.unmodifiableMap(pain));
        }

        /**
         * Scans the EnumMap in BodyPart declaration order with a strict greater-than, so ties go
         * to the earlier-declared part, and an all-zero map returns the first constant. TORSO is
         * returned only when no value exceeds -1.
         */
        public BodyPart highestPainPart() {
            BodyPart result = BodyPart.TORSO;
            float highest = -1.0F;
            for (Map.Entry<BodyPart, Float> entry : pain.entrySet()) {
                if (entry.getValue() > highest) {
                    highest = entry.getValue();
                    result = entry.getKey();
                }
            }
            return result;
        }

        public float highestPain() {
            // An empty map yields TORSO from highestPainPart, and then 0 here.
            return pain.getOrDefault(highestPainPart(), 0.0F);
        }
    }

    /**
     * Region and condition collections are unmodifiable when built by parseMedic.
     */
    public record MedicView(UUID sessionId, UUID patientUuid, String patientName, int revision, float bloodLevel,
                            float stability, MedicalState state, float externalBleeding, float internalBleeding,
                            boolean fullTreatmentLocation, Map<BodyPart, RegionView> regions,
                            List<ConditionView> conditions) {}

    public record RegionView(boolean examined, float pain, boolean fractured, boolean missing, List<InjuryView> injuries) {}

    public record InjuryView(UUID id, String type, String severity, String cause, float pain, float externalBleeding,
                             float internalBleeding, boolean stabilized, boolean treated, boolean critical,
                             boolean lodgedBullet, int treatmentStep, int treatmentStepCount,
                             long nextTreatmentAllowedEpochMs, String nextAction, String requiredItem) {}

    public record ConditionView(String type, float strength) {}
}
