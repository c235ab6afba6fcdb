/*
 * Holds the changing state of one injury: what it is (type, severity, part, cause), how much it
 * hurts and bleeds, its critical timer and how far treatment and recovery have gone. Other code
 * reads it through the accessors and changes it through the setters, two of which clamp their
 * values. When an injury of the same kind arrives again, absorb merges it into the existing one.
 * save and load turn the instance into a compound tag and back under the same keys, so a loaded
 * injury keeps its id, creation time and every flag.
 */
package net.galdelix.medical.medical;

import java.util.UUID;

import net.minecraft.class_2487;

/**
 * One injury on one body part. Pain stays within 0..100 and recovery progress within 0..1; a
 * critical deadline of 0 means no timer.
 */
public final class InjuryInstance {
    /**
     * A new injury gets a random id and the current wall-clock time; load overwrites both with the
     * saved values.
     */
    private UUID id = UUID.randomUUID();
    private long createdAtEpochMs = System.currentTimeMillis();
    private final InjuryType type;
    /**
     * Not final because absorb can raise it.
     */
    private InjurySeverity severity;
    private final BodyPart bodyPart;
    private final DamageCause cause;
    private float pain;
    /**
     * The bleeding rates are not clamped, and after construction only absorb changes them.
     */
    private float externalBleedingRate;
    private float internalBleedingRate;
    private boolean lodgedBullet;
    private long criticalDeadlineEpochMs;
    /**
     * Kept apart from the deadline: setCritical and setCriticalDeadlineEpochMs each change one
     * without the other, so the flag and a non-zero deadline can disagree.
     */
    private boolean critical;
    private boolean stabilized;
    private boolean treated;
    private int treatmentStep;
    /**
     * Wall-clock epoch milliseconds, like the critical deadline, and not game ticks.
     */
    private long nextTreatmentAllowedEpochMs;
    private float recoveryProgress;

    /**
     * An injury given a critical deadline starts critical.
     */
    public InjuryInstance(InjuryType type, InjurySeverity severity, BodyPart bodyPart, DamageCause cause, float pain,
                          float externalBleedingRate, float internalBleedingRate, boolean lodgedBullet,
                          long criticalDeadlineEpochMs) {
        this.type = type;
        this.severity = severity;
        this.bodyPart = bodyPart;
        this.cause = cause;
        // Out-of-range pain is clamped, so 130 is stored as 100 and -5 as 0.
        this.pain = Math.clamp(pain, 0.0F, 100.0F);
        this.externalBleedingRate = externalBleedingRate;
        this.internalBleedingRate = internalBleedingRate;
        this.lodgedBullet = lodgedBullet;
        this.criticalDeadlineEpochMs = criticalDeadlineEpochMs;
        this.critical = criticalDeadlineEpochMs > 0L;
    }

    public UUID id() {
        return id;
    }

    public long createdAtEpochMs() {
        return createdAtEpochMs;
    }

    public InjuryType type() {
        return type;
    }

    public InjurySeverity severity() {
        return severity;
    }

    public BodyPart bodyPart() {
        return bodyPart;
    }

    public DamageCause cause() {
        return cause;
    }

    public float pain() {
        return pain;
    }

    public void increasePain(float amount) {
        // Clamped after adding, so 95 plus 10 gives 100 and a negative amount cannot push pain
        // below 0.
        pain = Math.clamp(pain + amount, 0.0F, 100.0F);
    }

    public void reducePain(float amount) {
        pain = Math.clamp(pain - amount, 0.0F, 100.0F);
    }

    public float externalBleedingRate() {
        return externalBleedingRate;
    }

    public float internalBleedingRate() {
        return internalBleedingRate;
    }

    public boolean lodgedBullet() {
        return lodgedBullet;
    }

    public void removeLodgedBullet() {
        lodgedBullet = false;
    }

    public boolean critical() {
        return critical;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public long criticalDeadlineEpochMs() {
        return criticalDeadlineEpochMs;
    }

    public void setCriticalDeadlineEpochMs(long criticalDeadlineEpochMs) {
        this.criticalDeadlineEpochMs = criticalDeadlineEpochMs;
    }

    public boolean stabilized() {
        return stabilized;
    }

    public void setStabilized(boolean stabilized) {
        this.stabilized = stabilized;
    }

    public boolean treated() {
        return treated;
    }

    /**
     * A treated injury stops bleeding (the profile's totals skip it) and is no longer critical.
     */
    public void markTreated() {
        treated = true;
        critical = false;
        // Zeroing the deadline brings back the "no timer" value; the treatment step and recovery
        // progress are left unchanged.
        criticalDeadlineEpochMs = 0L;
    }

    public int treatmentStep() {
        return treatmentStep;
    }

    public void setTreatmentStep(int treatmentStep) {
        this.treatmentStep = treatmentStep;
    }

    public void resetTreatment() {
        // Only the step goes back to 0; the cooldown time set through
        // setNextTreatmentAllowedEpochMs is kept.
        treatmentStep = 0;
    }

    public long nextTreatmentAllowedEpochMs() {
        return nextTreatmentAllowedEpochMs;
    }

    public void setNextTreatmentAllowedEpochMs(long nextTreatmentAllowedEpochMs) {
        this.nextTreatmentAllowedEpochMs = nextTreatmentAllowedEpochMs;
    }

    public float recoveryProgress() {
        return recoveryProgress;
    }

    public void setRecoveryProgress(float recoveryProgress) {
        // Clamped, so 1.2 is stored as 1.0 and -0.1 as 0.0.
        this.recoveryProgress = Math.clamp(recoveryProgress, 0.0F, 1.0F);
    }

    /**
     * Folds a new injury of the same type and part into this one: the higher severity, pain and
     * bleeding rates and the earlier critical deadline are kept.
     */
    void absorb(InjuryInstance other) {
        // Severity is compared by ordinal, so the declaration order of InjurySeverity is its
        // ranking.
        if (other.severity.ordinal() > severity.ordinal()) severity = other.severity;
        pain = Math.max(pain, other.pain);
        externalBleedingRate = Math.max(externalBleedingRate, other.externalBleedingRate);
        internalBleedingRate = Math.max(internalBleedingRate, other.internalBleedingRate);
        // A deadline from the other injury wins only if it has one and this one has none or a
        // later one: 0 and 5000 give 5000, 8000 and 5000 give 5000, and an incoming 0 leaves
        // things as they were. Adopting it also sets critical; nothing here ever clears that flag.
        if (other.criticalDeadlineEpochMs > 0L
                && (criticalDeadlineEpochMs == 0L || other.criticalDeadlineEpochMs < criticalDeadlineEpochMs)) {
            criticalDeadlineEpochMs = other.criticalDeadlineEpochMs;
            critical = true;
        }
    }

    /**
     * MedicalSnapshots sends this tag as it is, so its keys are also the ones MedicalClientState
     * reads for an injury.
     */
    class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_25927("id", id);
        tag.method_10544("createdAt", createdAtEpochMs);
        // Enums are stored by their lowercase ids, which load reads back through the trimmed,
        // case-insensitive byId lookups.
        tag.method_10582("type", type.id());
        tag.method_10582("severity", severity.id());
        tag.method_10582("bodyPart", bodyPart.id());
        tag.method_10582("cause", cause.id());
        tag.method_10548("pain", pain);
        tag.method_10548("externalBleeding", externalBleedingRate);
        tag.method_10548("internalBleeding", internalBleedingRate);
        tag.method_10556("lodgedBullet", lodgedBullet);
        tag.method_10544("criticalDeadline", criticalDeadlineEpochMs);
        tag.method_10556("critical", critical);
        tag.method_10556("stabilized", stabilized);
        tag.method_10556("treated", treated);
        tag.method_10569("treatmentStep", treatmentStep);
        tag.method_10544("nextTreatmentAllowed", nextTreatmentAllowedEpochMs);
        tag.method_10548("recoveryProgress", recoveryProgress);
        return tag;
    }

    static InjuryInstance load(class_2487 tag) {
        // An unknown type, severity or part id makes orElseThrow throw NoSuchElementException, so
        // one bad tag fails the whole load.
        InjuryInstance injury = new InjuryInstance(
                InjuryType.byId(tag.method_10558("type")).orElseThrow(),
                InjurySeverity.byId(tag.method_10558("severity")).orElseThrow(),
                BodyPart.byId(tag.method_10558("bodyPart")).orElseThrow(),
                DamageCause.byId(tag.method_10558("cause")),
                tag.method_10583("pain"),
                tag.method_10583("externalBleeding"),
                tag.method_10583("internalBleeding"),
                tag.method_10577("lodgedBullet"),
                tag.method_10537("criticalDeadline"));
        injury.id = tag.method_25926("id");
        injury.createdAtEpochMs = tag.method_10537("createdAt");
        // Replaces the flag the constructor worked out from the deadline, so an injury saved with
        // a deadline but critical switched off loads as not critical.
        injury.critical = tag.method_10577("critical");
        injury.stabilized = tag.method_10577("stabilized");
        injury.treated = tag.method_10577("treated");
        injury.treatmentStep = tag.method_10550("treatmentStep");
        injury.nextTreatmentAllowedEpochMs = tag.method_10537("nextTreatmentAllowed");
        injury.recoveryProgress = tag.method_10583("recoveryProgress");
        return injury;
    }
}
