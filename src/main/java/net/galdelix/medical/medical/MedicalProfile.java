/*
 * Keeps one player's medical record: blood, stability, state, fatigue, malnutrition, a hygiene
 * deadline, timed conditions, and one region of injuries per body part. The setters clamp blood,
 * stability and fatigue to 0..100 and malnutrition ticks to at least 0. Injuries enter through
 * addInjury, where an untreated one of the same type can absorb them, and leave through
 * removeRecoveredInjuries. copyFrom and clear are built on the save/load round trip, so any field
 * that save leaves out would not survive either of them.
 */
package net.galdelix.medical.medical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * One player's medical data. The revision moves on touch(), on added or removed injuries and on
 * clear(), not on the numbers the server sets every second, so a medic's action built on an
 * older revision can be refused.
 */
public final class MedicalProfile {
    /**
     * The constructor fills this with a region for every BodyPart, so body(part) returns a region
     * for any part. load reuses these regions rather than replacing them.
     */
    private final Map<BodyPart, BodyRegion> body = new EnumMap<>(BodyPart.class);
    /**
     * Its keys are the active conditions. save reads each key's expiry, so setCondition and
     * clearCondition keep conditionExpiry holding the same keys.
     */
    private final Map<MedicalCondition, Float> conditions = new EnumMap<>(MedicalCondition.class);
    // Expiry per condition in epoch ms; 0 means it lasts until cleared.
    private final Map<MedicalCondition, Long> conditionExpiry = new EnumMap<>(MedicalCondition.class);
    private float bloodLevel = 100.0F;
    private float medicalStability = 100.0F;
    private MedicalState state = MedicalState.HEALTHY;
    private float fatigue;
    private int malnutritionTicks;
    /**
     * Only ever incremented here, except that load overwrites it with the saved value.
     */
    private int revision;
    /**
     * Starts at 0, so a fresh profile is not clean for any positive current time.
     */
    private long hygieneCleanUntilEpochMs;

    public MedicalProfile() {
        for (BodyPart part : BodyPart.values()) body.put(part, new BodyRegion());
    }

    public float bloodLevel() {
        return bloodLevel;
    }

    public void setBloodLevel(float bloodLevel) {
        // For example, 130 stores 100 and -5 stores 0.
        this.bloodLevel = Math.clamp(bloodLevel, 0.0F, 100.0F);
    }

    public float medicalStability() {
        return medicalStability;
    }

    public void setMedicalStability(float medicalStability) {
        this.medicalStability = Math.clamp(medicalStability, 0.0F, 100.0F);
    }

    public MedicalState state() {
        return state;
    }

    public void setState(MedicalState state) {
        this.state = state;
    }

    public float fatigue() {
        return fatigue;
    }

    public void setFatigue(float fatigue) {
        this.fatigue = Math.clamp(fatigue, 0.0F, 100.0F);
    }

    public int malnutritionTicks() {
        return malnutritionTicks;
    }

    public void setMalnutritionTicks(int malnutritionTicks) {
        // A negative count stores 0.
        this.malnutritionTicks = Math.max(0, malnutritionTicks);
    }

    public int revision() {
        return revision;
    }

    public void touch() {
        revision++;
    }

    public void setHygieneCleanUntilEpochMs(long hygieneCleanUntilEpochMs) {
        this.hygieneCleanUntilEpochMs = hygieneCleanUntilEpochMs;
    }

    public boolean isHygienicallyClean(long nowEpochMs) {
        // The test is strict, so at exactly the deadline the profile is no longer clean.
        return nowEpochMs < hygieneCleanUntilEpochMs;
    }

    /**
     * Strength per active condition.
     */
    public Map<MedicalCondition, Float> conditions() {
        // A read-only view backed by the live map, so it reflects later changes.
        return Collections.unmodifiableMap(conditions);
    }

    /**
     * Setting a condition again overwrites both its strength and its expiry. Pass 0 for a
     * condition that does not expire.
     */
    public void setCondition(MedicalCondition condition, float strength, long expiresAtEpochMs) {
        conditions.put(condition, strength);
        conditionExpiry.put(condition, expiresAtEpochMs);
    }

    public void clearCondition(MedicalCondition condition) {
        conditions.remove(condition);
        conditionExpiry.remove(condition);
    }

    public void expireConditions(long nowEpochMs) {
        // The loop walks the enum values rather than the map, so clearCondition can remove entries
        // during the loop.
        for (MedicalCondition condition : MedicalCondition.values()) {
            // An absent condition reads as 0 and is skipped, just like one that does not expire.
            // For example, expiry 5000 clears at now 5000 but stays at now 4999.
            long expiry = conditionExpiry.getOrDefault(condition, 0L);
            if (expiry > 0L && expiry <= nowEpochMs) clearCondition(condition);
        }
    }

    public BodyRegion body(BodyPart part) {
        return body.get(part);
    }

    /**
     * An untreated injury of the same type on the same part absorbs the new one and is returned
     * instead of it. A dismemberment marks its part missing until clear().
     */
    public InjuryInstance addInjury(InjuryInstance injury) {
        BodyRegion region = body(injury.bodyPart());
        // This is set before the merge check, so even an absorbed dismemberment marks the part
        // missing.
        if (injury.type() == InjuryType.DISMEMBERMENT) region.missing = true;
        // The revision moves whether the injury merges or is appended.
        revision++;
        for (InjuryInstance existing : region.injuries) {
            // Only the first untreated match absorbs the new injury. Treated injuries of the same
            // type never merge, so a new one is appended beside them.
            if (!existing.treated() && existing.type() == injury.type()) {
                existing.absorb(injury);
                return existing;
            }
        }
        region.injuries.add(injury);
        return injury;
    }

    public Optional<InjuryInstance> injury(UUID id) {
        // A linear scan over a freshly built list. The result is empty when no injury has this id.
        return allInjuries().stream().filter(injury -> injury.id().equals(id)).findFirst();
    }

    /**
     * A new list, in BodyPart order.
     */
    public List<InjuryInstance> allInjuries() {
        List<InjuryInstance> all = new ArrayList<>();
        // The EnumMap iterates in BodyPart ordinal order, and each region keeps its injuries in
        // insertion order.
        for (BodyRegion region : body.values()) all.addAll(region.injuries);
        return all;
    }

    public float totalExternalBleedingRate() {
        // Sums as a double, then narrows to float. The total is 0 when nothing bleeds.
        return (float) bleeding().mapToDouble(InjuryInstance::externalBleedingRate).sum();
    }

    public float totalInternalBleedingRate() {
        return (float) bleeding().mapToDouble(InjuryInstance::internalBleedingRate).sum();
    }

    // Treated or stabilized injuries no longer bleed.
    private Stream<InjuryInstance> bleeding() {
        return allInjuries().stream().filter(injury -> !injury.treated() && !injury.stabilized());
    }

    public float totalPain(boolean moving) {
        float total = 0.0F;
        for (BodyRegion region : body.values()) total += region.pain(moving);
        // Each region is already capped at 100, and the sum is capped again. For example, regions
        // at 60 and 70 give 100.
        return Math.min(100.0F, total);
    }

    public void removeRecoveredInjuries() {
        for (BodyRegion region : body.values()) {
            // The revision moves once for each region that lost at least one injury. For example,
            // clearing injuries from two parts adds 2.
            if (region.injuries.removeIf(injury -> injury.treated() && injury.recoveryProgress() >= 1.0F)) revision++;
        }
    }

    public void copyFrom(MedicalProfile other) {
        // The round trip copies the other profile's revision along with everything else.
        load(other.save());
    }

    /**
     * Back to a fresh profile, missing limbs included; only the revision moves on.
     */
    public void clear() {
        // This is computed before load, which would otherwise reset the revision to the fresh
        // profile's 0. For example, revision 7 becomes 8.
        int next = revision + 1;
        load(new MedicalProfile().save());
        revision = next;
    }

    /**
     * Holds every field and every injury. MedicalSnapshots builds on this tag, so "revision",
     * "bloodLevel", "stability", "state" and "conditions" are also what MedicalClientState reads.
     */
    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10548("bloodLevel", bloodLevel);
        tag.method_10548("stability", medicalStability);
        // The state is stored by lower-case id, and load restores it with valueOf on the
        // upper-cased string.
        tag.method_10582("state", state.id());
        tag.method_10548("fatigue", fatigue);
        tag.method_10569("malnutritionTicks", malnutritionTicks);
        tag.method_10569("revision", revision);
        tag.method_10544("hygieneCleanUntil", hygieneCleanUntilEpochMs);
        class_2499 conditionTags = new class_2499();
        conditions.forEach((condition, strength) -> {
            class_2487 conditionTag = new class_2487();
            conditionTag.method_10582("type", condition.id());
            conditionTag.method_10548("strength", strength);
            conditionTag.method_10544("expiresAt", conditionExpiry.get(condition));
            conditionTags.add(conditionTag);
        });
        tag.method_10566("conditions", conditionTags);
        class_2499 regions = new class_2499();
        body.forEach((part, region) -> {
            class_2487 regionTag = new class_2487();
            regionTag.method_10582("bodyPart", part.id());
            regionTag.method_10556("missing", region.missing);
            // This examined flag belongs to the profile and is set by markExamined. It is separate
            // from a session's examined parts.
            regionTag.method_10556("examined", region.examined);
            class_2499 injuries = new class_2499();
            for (InjuryInstance injury : region.injuries) injuries.add(injury.save());
            regionTag.method_10566("injuries", injuries);
            regions.add(regionTag);
        });
        tag.method_10566("body", regions);
        return tag;
    }

    public void load(class_2487 tag) {
        // Values are assigned directly, bypassing the setters' clamps, so saved numbers come back
        // exactly as stored.
        bloodLevel = tag.method_10583("bloodLevel");
        medicalStability = tag.method_10583("stability");
        // An unknown state string makes valueOf throw, and by then the earlier fields are already
        // overwritten.
        state = MedicalState.valueOf(tag.method_10558("state").toUpperCase(Locale.ROOT));
        fatigue = tag.method_10583("fatigue");
        malnutritionTicks = tag.method_10550("malnutritionTicks");
        revision = tag.method_10550("revision");
        hygieneCleanUntilEpochMs = tag.method_10537("hygieneCleanUntil");
        // Both maps are cleared first so conditions absent from the tag do not linger.
        conditions.clear();
        conditionExpiry.clear();
        // 10 is the compound tag type
        class_2499 conditionTags = tag.method_10554("conditions", 10);
        for (int i = 0; i < conditionTags.size(); i++) {
            class_2487 condition = conditionTags.method_10602(i);
            setCondition(MedicalCondition.valueOf(condition.method_10558("type").toUpperCase(Locale.ROOT)),
                    condition.method_10583("strength"), condition.method_10537("expiresAt"));
        }
        class_2499 regions = tag.method_10554("body", 10);
        for (int i = 0; i < regions.size(); i++) {
            class_2487 regionTag = regions.method_10602(i);
            // An unrecognised part id throws from orElseThrow. Parts missing from the tag keep
            // their previous injuries and flags.
            BodyRegion region = body(BodyPart.byId(regionTag.method_10558("bodyPart")).orElseThrow());
            region.missing = regionTag.method_10577("missing");
            region.examined = regionTag.method_10577("examined");
            // The region is cleared so the loaded list replaces its injuries rather than extending
            // them.
            region.injuries.clear();
            class_2499 injuries = regionTag.method_10554("injuries", 10);
            for (int j = 0; j < injuries.size(); j++) region.injuries.add(InjuryInstance.load(injuries.method_10602(j)));
        }
    }

    /**
     * The injuries and flags of one body part.
     */
    public static final class BodyRegion {
        /**
         * Only MedicalProfile changes these fields, through direct access. Other code gets the
         * unmodifiable view.
         */
        private final List<InjuryInstance> injuries = new ArrayList<>();
        /**
         * Set only by a dismemberment in addInjury or by load.
         */
        private boolean missing;
        private boolean examined;

        public List<InjuryInstance> injuries() {
            return Collections.unmodifiableList(injuries);
        }

        public boolean missing() {
            return missing;
        }

        public void markExamined() {
            examined = true;
        }

        /**
         * Its injuries' pain, at most 100. Untreated fractures and dislocations hurt half again as
         * much while moving.
         */
        public float pain(boolean moving) {
            float pain = 0.0F;
            for (InjuryInstance injury : injuries) {
                // Treated fractures and dislocations count at base pain even while moving. For
                // example, an untreated fracture with pain 40 counts 60 while moving, and adding
                // an injury with pain 50 gives 110, which is capped to 100.
                boolean jarred = moving && !injury.treated()
                        && (injury.type() == InjuryType.BONE_FRACTURE || injury.type() == InjuryType.DISLOCATION);
                pain += jarred ? injury.pain() * 1.5F : injury.pain();
            }
            return Math.min(100.0F, pain);
        }
    }
}
