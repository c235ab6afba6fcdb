/*
 * Turns one damage event against a player into zero or more recorded injuries. evaluate fixes a
 * DamageCause, taken from the current MedicalDamageContext impact when one exists or otherwise
 * inferred by classify. It then runs a series of gates and a chance roll before asking
 * BodyPartDamageResolver for the struck part. chooseInjuries and chooseImpactInjuries build
 * Blueprint records from the cause, part and damage, and each one becomes an InjuryInstance added
 * to the player's MedicalProfile. Thresholds, chances and rates come from MedicalConfig.SERVER,
 * and titan checks go through the registered TitanLookupService.
 */
package net.galdelix.medical.medical;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_8103;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.api.service.TitanLookupService;
import net.galdelix.medical.config.MedicalConfig;

public final class InjuryEngine {
    private InjuryEngine() {
    }

    /**
     * Returns an unmodifiable list of the injuries actually stored, or an empty list when any gate
     * rejects the event. incomingDamage appears only in the debug log; every decision reads
     * postMitigationDamage.
     */
    public static List<InjuryInstance> evaluate(class_1657 target, class_1282 source, float incomingDamage, float postMitigationDamage) {
        MedicalConfig.Server config = MedicalConfig.SERVER;
        // A context impact, when present, supplies both the cause and a hit location. classify is
        // then skipped, and the resolver can use geometry instead of weight tables.
        MedicalDamageContext.Impact impact = MedicalDamageContext.current().orElse(null);

        // Negative damage is treated as zero.
        float damage = Math.max(0.0F, postMitigationDamage);
        DamageCause cause = impact != null ? impact.cause() : classify(target, source, damage);
        // Gunshots and Titan bites skip the minimum-damage and chance gates.
        boolean actionDriven = cause == DamageCause.GUNSHOT || cause == DamageCause.TITAN_BITE;
        // The cause is decided before these exits because actionDriven feeds the tag check below.
        // A disabled config, or a player flagged by method_7337 or method_7325, gets no injuries.
        if (!config.enabled || target.method_7337() || target.method_7325()) return List.of();
        if (source.method_48789(class_8103.field_42242) && !actionDriven) return List.of();
        // While the target rides an entity that the titan lookup recognises, only a titan bite can
        // injure it. The nested if returns only when both conditions hold.
        if (target.method_5854() instanceof class_1309 mount && isTitan(mount))
            if (cause != DamageCause.TITAN_BITE) return List.of();

        if (!actionDriven && damage < config.minimumInjuryDamage) return List.of();
        class_5819 random = target.method_59922();
        if (!actionDriven) {
            // With, say, a base of 0.3, a minimum of 4 and 0.05 per point, 10 damage gives 0.3 + 6
            // × 0.05 = 0.6. Damage at the lethal threshold raises this to at least 0.92. The
            // result is clamped to 0..1, and a draw at or above it cancels the injury.
            double chance = config.baseInjuryChance + Math.max(0.0D, damage - config.minimumInjuryDamage) * config.damageChancePerHeart;
            if (damage >= config.lethalDamageThreshold) chance = Math.max(chance, 0.92D);
            if (random.method_43058() >= class_3532.method_15350(chance, 0.0D, 1.0D)) return List.of();
        }

        class_243 hitLocation = impact == null ? null : impact.hitLocation();
        BodyPart primaryPart = BodyPartDamageResolver.resolve(target, source, cause, hitLocation, random);
        InjurySeverity impactSeverity = severityForDamage(damage, config);
        MedicalProfile profile = PlayerMedicalData.get(target);
        // A bite aimed at a limb that the profile already marks missing is moved to another limb.
        if (cause == DamageCause.TITAN_BITE) primaryPart = preferIntactBiteTarget(profile, primaryPart, random);
        long now = System.currentTimeMillis();
        // Any TITAN_BITE injury in the profile created less than the cooldown ago blocks this
        // bite. With a 1.5 s cooldown the window is 1500 ms, so an injury created 900 ms earlier
        // suppresses this one. Ages use wall-clock milliseconds to match createdAtEpochMs.
        if (cause == DamageCause.TITAN_BITE) {
            long cooldownMs = Math.round(config.titanBiteInjuryCooldownSeconds * 1000.0D);
            boolean sameBiteAlreadyRecorded = profile.allInjuries().stream()
                    .anyMatch(injury -> injury.cause() == DamageCause.TITAN_BITE && now - injury.createdAtEpochMs() < cooldownMs);
            if (sameBiteAlreadyRecorded) return List.of();
        }
        List<Blueprint> blueprints = chooseInjuries(primaryPart, cause, impactSeverity, damage, random, config);
        List<InjuryInstance> added = new ArrayList<>();
        for (Blueprint blueprint : blueprints) {
            // A blueprint's severity is raised to the injury type's default when that is higher,
            // and never lowered.
            InjurySeverity severity = maxSeverity(blueprint.severity(), blueprint.type().defaultSeverity());
            // Only LETHAL injuries get a deadline, set criticalTimerSeconds from now (60 s gives
            // now + 60000 ms); 0 means no timer.
            long deadline = severity == InjurySeverity.LETHAL ? now + config.criticalTimerSeconds * 1000L : 0L;
            // Pain is the blueprint's base plus damage scaled by painPerDamage, clamped to 1..100.
            // A bruise (12) from 8 damage at 2.0 per point gives 28.
            InjuryInstance injury = new InjuryInstance(blueprint.type(), severity, blueprint.part(), cause, class_3532.method_15363(blueprint.pain() + damage * (float) config.painPerDamage, 1.0F, 100.0F), blueprint.externalBleeding(), blueprint.internalBleeding(), blueprint.lodgedBullet(), deadline);
            // The list keeps whatever addInjury returns, and that is what callers of evaluate see.
            added.add(profile.addInjury(injury));
        }
        if (config.debugLogging && !added.isEmpty())
            SpringDaoApiMod.LOGGER.info("Medical injury roll: target={}, incoming={}, confirmed={}, cause={}, region={}, injuries={}", target.method_5477().getString(), incomingDamage, damage, cause, primaryPart, added.stream().map(injury -> injury.type().id()).toList());
        return List.copyOf(added);
    }

    /**
     * Infers a cause from the source when no impact context exists. Checks run in a fixed order
     * and the first match wins: the tag yielding FALL or ODM_COLLISION, then the fire and
     * explosion tags, a titan attacker, a bladed held weapon, the projectile tag, and finally
     * BLUNT.
     */
    private static DamageCause classify(class_1657 target, class_1282 source, float damage) {
        // A value above 1.6 from method_37268 of the target's method_18798 turns a fall into
        // ODM_COLLISION.
        if (source.method_48789(class_8103.field_42250))
            return target.method_18798().method_37268() > 1.6D ? DamageCause.ODM_COLLISION : DamageCause.FALL;
        if (source.method_48789(class_8103.field_42246)) return DamageCause.FIRE;
        if (source.method_48789(class_8103.field_42249)) return DamageCause.EXPLOSION;

        class_1297 attacker = source.method_5529();
        class_1309 titan = null;
        // The titan is either the attacker itself or the entity a player attacker is riding, so a
        // mounted player's hits count as titan damage.
        if (attacker instanceof class_1309 livingAttacker && isTitan(livingAttacker)) titan = livingAttacker;
        else if (attacker instanceof class_1657 playerAttacker && playerAttacker.method_5854() instanceof class_1309 mount && isTitan(mount))
            titan = mount;
        if (titan != null) {
            // These name rules are substring tests checked in order, so bite wins over stomp and
            // grab; a source id containing both "bite" and "grab" is a bite. An entity whose
            // registry path contains "jaw" always bites. With no keyword, damage at or above the
            // lethal threshold is a crush, and anything less is a grab.
            String sourceName = source.method_5525().toLowerCase(Locale.ROOT);
            String titanName = class_7923.field_41177.method_10221(titan.method_5864()).method_12832();
            if (isTitanBiteDamage(sourceName) || titanName.contains("jaw")) return DamageCause.TITAN_BITE;
            if (sourceName.contains("stomp")) return DamageCause.TITAN_STOMP;
            if (sourceName.contains("grab")) return DamageCause.TITAN_GRAB;
            return damage >= MedicalConfig.SERVER.lethalDamageThreshold ? DamageCause.TITAN_CRUSH : DamageCause.TITAN_GRAB;
        }

        // A living attacker counts as SHARP if its held item's registry path contains blade, sword
        // or sabre, or the item's class name contains blade or sword. This applies whether or not
        // a projectile was involved.
        if (attacker instanceof class_1309 weaponAttacker) {
            class_1799 weapon = weaponAttacker.method_6047();
            String itemPath = class_7923.field_41178.method_10221(weapon.method_7909()).method_12832();
            String itemClass = weapon.method_7909().getClass().getSimpleName().toLowerCase(Locale.ROOT);
            if (itemPath.contains("blade") || itemPath.contains("sword") || itemPath.contains("sabre") || itemClass.contains("blade") || itemClass.contains("sword"))
                return DamageCause.SHARP;
        }
        if (source.method_48789(class_8103.field_42247)) {
            // A missing direct entity becomes an empty name, so the projectile case falls back to
            // SHARP; only names containing apgprojectile or bullet are gunshots.
            String directClass = source.method_5526() == null ? "" : source.method_5526().getClass().getSimpleName().toLowerCase(Locale.ROOT);
            if (directClass.contains("apgprojectile") || directClass.contains("bullet")) return DamageCause.GUNSHOT;
            return DamageCause.SHARP;
        }
        return DamageCause.BLUNT;
    }

    /**
     * Substring matches, so any source id that merely contains one of these words counts.
     */
    private static boolean isTitanBiteDamage(String sourceName) {
        return sourceName.contains("bite")
                || sourceName.contains("devour")
                || sourceName.contains("titan_food")
                || sourceName.contains("titan_torn");
    }

    private static boolean isTitan(class_1297 entity) {
        // Uses TitanLookupService.NONE when no service is registered.
        return SpringDaoServices.getOrDefault(TitanLookupService.class, TitanLookupService.NONE).isTitan(entity);
    }

    /**
     * Leaves the part unchanged unless it is a limb already missing. In that case it picks
     * uniformly among the remaining limbs, or TORSO when all four are gone.
     */
    private static BodyPart preferIntactBiteTarget(MedicalProfile profile, BodyPart selected, class_5819 random) {
        if (!selected.isLimb() || !profile.body(selected).missing()) return selected;
        List<BodyPart> intactLimbs = new ArrayList<>();
        for (BodyPart part : List.of(BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM, BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG)) {
            if (!profile.body(part).missing()) intactLimbs.add(part);
        }
        return intactLimbs.isEmpty() ? BodyPart.TORSO : intactLimbs.get(random.method_43048(intactLimbs.size()));
    }

    /**
     * Builds the cause's main blueprint plus extras whose conditions are checked independently, so
     * one event can yield several injuries. An explosion, for instance, can add a concussion,
     * internal bleeding and a dismemberment on top of the burn. Gunshots ignore the damage-based
     * severity and are always LETHAL. Sharp and crush dismemberment need 1.15 and 1.25 times the
     * threshold, so a threshold of 20 becomes 23 and 25.
     */
    private static List<Blueprint> chooseInjuries(BodyPart part, DamageCause cause, InjurySeverity severity, float damage, class_5819 random, MedicalConfig.Server config) {
        List<Blueprint> result = new ArrayList<>();
        switch (cause) {
            case GUNSHOT -> {
                result.add(blueprint(InjuryType.GUNSHOT_WOUND, part, InjurySeverity.LETHAL, 52.0F, (float) config.gunshotExternalBleedingPerSecond, (float) config.gunshotInternalBleedingPerSecond, random.method_43058() < config.lodgedBulletChance));
                // The gunshot fracture needs severe damage and a successful roll, and never lands
                // on the head.
                if (damage >= config.severeDamageThreshold && random.method_43058() < config.fractureChance && part != BodyPart.HEAD)
                    result.add(blueprint(InjuryType.BONE_FRACTURE, part, InjurySeverity.MODERATE, 38.0F, 0.0F, 0.03F, false));
            }
            case FIRE -> result.add(blueprint(InjuryType.BURN, part, severity, 20.0F, 0.0F, 0.0F, false));
            case EXPLOSION -> {
                result.add(blueprint(InjuryType.BURN, part, severity, 24.0F, 0.02F, 0.0F, false));
                if (damage >= config.severeDamageThreshold && random.method_43058() < config.concussionChance)
                    result.add(blueprint(InjuryType.CONCUSSION, BodyPart.HEAD, InjurySeverity.MODERATE, 34.0F, 0.0F, 0.0F, false));
                if (damage >= config.lethalDamageThreshold)
                    result.add(blueprint(InjuryType.INTERNAL_BLEEDING, BodyPart.TORSO, InjurySeverity.LETHAL, 48.0F, 0.0F, (float) config.internalBleedingPerSecond, false));
                if (damage >= config.dismembermentDamageThreshold && part.isLimb())
                    result.add(blueprint(InjuryType.DISMEMBERMENT, part, InjurySeverity.LETHAL, 75.0F, (float) config.dismembermentBleedingPerSecond, 0.10F, false));
            }
            case SHARP -> {
                result.add(blueprint(InjuryType.LACERATION, part, maxSeverity(severity, InjurySeverity.MODERATE), 30.0F, (float) config.lacerationBleedingPerSecond, 0.0F, false));
                if (damage >= config.lethalDamageThreshold && random.method_43058() < 0.38D)
                    result.add(blueprint(InjuryType.INTERNAL_BLEEDING, BodyPart.TORSO, InjurySeverity.LETHAL, 44.0F, 0.0F, (float) config.internalBleedingPerSecond, false));
                if (damage >= config.dismembermentDamageThreshold * 1.15D && part.isLimb())
                    result.add(blueprint(InjuryType.DISMEMBERMENT, part, InjurySeverity.LETHAL, 78.0F, (float) config.dismembermentBleedingPerSecond, 0.08F, false));
            }
            case FALL, ODM_COLLISION ->
                    chooseImpactInjuries(result, part, severity, damage, random, config, cause == DamageCause.ODM_COLLISION);
            case TITAN_BITE -> {
                // Bite lacerations bleed at twice the configured rate. The dismemberment and torso
                // internal-bleeding rolls are exclusive, since a limb is never TORSO.
                result.add(blueprint(InjuryType.LACERATION, part, maxSeverity(severity, InjurySeverity.MODERATE), 45.0F, (float) config.lacerationBleedingPerSecond * 2.0F, 0.05F, false));
                if (part.isLimb() && random.method_43058() < config.titanBiteDismembermentChance)
                    result.add(blueprint(InjuryType.DISMEMBERMENT, part, InjurySeverity.LETHAL, 82.0F, (float) config.dismembermentBleedingPerSecond, 0.12F, false));
                else if (part == BodyPart.TORSO && random.method_43058() < config.titanBiteInternalBleedingChance)
                    result.add(blueprint(InjuryType.INTERNAL_BLEEDING, BodyPart.TORSO, InjurySeverity.LETHAL, 52.0F, 0.0F, (float) config.internalBleedingPerSecond, false));
            }
            case TITAN_GRAB, TITAN_CRUSH, TITAN_STOMP -> {
                chooseImpactInjuries(result, part, severity, damage, random, config, false);
                if (damage >= config.lethalDamageThreshold)
                    result.add(blueprint(InjuryType.INTERNAL_BLEEDING, BodyPart.TORSO, InjurySeverity.LETHAL, 52.0F, 0.0F, (float) config.internalBleedingPerSecond, false));
                if (cause == DamageCause.TITAN_CRUSH && damage >= config.dismembermentDamageThreshold * 1.25D && part.isLimb())
                    result.add(blueprint(InjuryType.DISMEMBERMENT, part, InjurySeverity.LETHAL, 80.0F, (float) config.dismembermentBleedingPerSecond, 0.10F, false));
            }
            default -> chooseImpactInjuries(result, part, severity, damage, random, config, false);
        }
        return result;
    }

    /**
     * Adds exactly one blueprint, from the first branch that applies: head concussion, fracture,
     * dislocation, then bruise. A head hit that fails the concussion test is neither limb nor
     * torso, so it always ends as a bruise. ODM collisions add 0.12 to the fracture chance, so
     * 0.25 becomes 0.37.
     */
    private static void chooseImpactInjuries(List<Blueprint> result, BodyPart part, InjurySeverity severity, float damage, class_5819 random, MedicalConfig.Server config, boolean odmCollision) {
        if (part == BodyPart.HEAD && (damage >= config.severeDamageThreshold || random.method_43058() < config.concussionChance)) {
            result.add(blueprint(InjuryType.CONCUSSION, BodyPart.HEAD, maxSeverity(severity, InjurySeverity.MODERATE), 34.0F, 0.0F, 0.0F, false));
        } else if ((part.isLimb() || part == BodyPart.TORSO) && damage >= config.severeDamageThreshold && random.method_43058() < config.fractureChance + (odmCollision ? 0.12D : 0.0D)) {
            result.add(blueprint(InjuryType.BONE_FRACTURE, part, maxSeverity(severity, InjurySeverity.MODERATE), 38.0F, 0.0F, 0.03F, false));
        } else if (part.isLimb() && random.method_43058() < config.dislocationChance) {
            result.add(blueprint(InjuryType.DISLOCATION, part, severity, 25.0F, 0.0F, 0.0F, false));
        } else {
            result.add(blueprint(InjuryType.BRUISE, part, severity, 12.0F, 0.0F, 0.0F, false));
        }
    }

    /**
     * Lethal is tested first, so damage above both thresholds maps to LETHAL; anything below the
     * severe threshold is MINOR.
     */
    private static InjurySeverity severityForDamage(float damage, MedicalConfig.Server config) {
        if (damage >= config.lethalDamageThreshold) return InjurySeverity.LETHAL;
        if (damage >= config.severeDamageThreshold) return InjurySeverity.MODERATE;
        return InjurySeverity.MINOR;
    }

    /**
     * Compares declaration order; on a tie the first argument is returned.
     */
    private static InjurySeverity maxSeverity(InjurySeverity first, InjurySeverity second) {
        return first.ordinal() >= second.ordinal() ? first : second;
    }

    private static Blueprint blueprint(InjuryType type, BodyPart part, InjurySeverity severity, float pain, float external, float internal, boolean lodgedBullet) {
        return new Blueprint(type, part, severity, pain, external, internal, lodgedBullet);
    }

    /**
     * Intermediate injury description. evaluate may raise its severity and adds damage-based pain
     * before turning it into an InjuryInstance.
     */
    private record Blueprint(InjuryType type, BodyPart part, InjurySeverity severity, float pain, float externalBleeding,
                            float internalBleeding, boolean lodgedBullet) {
    }
}
