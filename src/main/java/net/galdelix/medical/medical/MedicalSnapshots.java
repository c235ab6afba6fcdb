package net.galdelix.medical.medical;

import net.minecraft.class_1792;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.galdelix.medical.config.MedicalConfig;

/**
 * Tags read by MedicalClientState: the saved profile (revision, blood, stability, state,
 * conditions) plus the derived values, with "body" replaced by one region view per part. A part's
 * injuries are listed only once the part is examined in the medic's session.
 */
public final class MedicalSnapshots {
    private MedicalSnapshots() {
    }

    public static class_2487 patient(class_3222 player) {
        return view(PlayerMedicalData.get(player), null);
    }

    /**
     * The view of a fresh profile: full blood and stability, HEALTHY, no pain and no flags.
     */
    public static class_2487 disabledPatient() {
        return view(new MedicalProfile(), null);
    }

    public static class_2487 medic(MedicalSession session, class_3222 patient) {
        class_2487 tag = view(PlayerMedicalData.get(patient), session);
        tag.method_25927("sessionId", session.id());
        tag.method_25927("patientUuid", patient.method_5667());
        tag.method_10582("patientName", patient.method_5477().getString());
        tag.method_10556("fullTreatmentLocation", MedicalContext.allowsFullTreatment(patient));
        return tag;
    }

    private static class_2487 view(MedicalProfile profile, MedicalSession session) {
        class_2487 tag = profile.save();
        tag.method_10548("externalBleeding", profile.totalExternalBleedingRate());
        tag.method_10548("internalBleeding", profile.totalInternalBleedingRate());
        tag.method_10556("nausea", profile.conditions().containsKey(MedicalCondition.FOOD_POISONING));
        tag.method_10556("concussion", profile.body(BodyPart.HEAD).injuries().stream()
                .anyMatch(injury -> !injury.treated() && injury.type() == InjuryType.CONCUSSION));
        tag.method_10556("weak", profile.bloodLevel() < MedicalConfig.SERVER.bloodWeakThreshold);
        class_2499 body = new class_2499();
        for (BodyPart part : BodyPart.values()) {
            MedicalProfile.BodyRegion region = profile.body(part);
            boolean examined = session != null && session.isExamined(part);
            class_2487 regionTag = new class_2487();
            regionTag.method_10582("bodyPart", part.id());
            // Pain at rest, as the patient's HUD and the medic's screen show it.
            regionTag.method_10548("pain", region.pain(false));
            regionTag.method_10556("examined", examined);
            regionTag.method_10556("fractured", region.injuries().stream()
                    .anyMatch(injury -> !injury.treated() && injury.type() == InjuryType.BONE_FRACTURE));
            regionTag.method_10556("missing", region.missing());
            class_2499 injuries = new class_2499();
            if (examined) for (InjuryInstance injury : region.injuries()) injuries.add(injuryView(injury));
            regionTag.method_10566("injuries", injuries);
            body.add(regionTag);
        }
        tag.method_10566("body", body);
        return tag;
    }

    private static class_2487 injuryView(InjuryInstance injury) {
        class_2487 tag = injury.save();
        TreatmentAction next = TreatmentProcedures.nextAction(injury);
        class_1792 item = next == null ? null : MedicalItems.requiredItem(next);
        tag.method_10569("treatmentStepCount", TreatmentProcedures.procedure(injury).size());
        tag.method_10582("nextAction", next == null ? "" : next.id());
        tag.method_10582("requiredItem", item == null ? "" : class_7923.field_41178.method_10221(item).toString());
        return tag;
    }
}
