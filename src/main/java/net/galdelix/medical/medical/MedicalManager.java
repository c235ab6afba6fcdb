/*
 * Runs a server-side medical system on top of game events: register hooks them once, confirmed
 * damage and eaten food become injuries and conditions on each player's MedicalProfile, and a
 * medic holding a medical kit can open a session on another player and send examine, stabilize and
 * treat actions as MedicalActionPacket. Every tick it prunes sessions, restrains unconscious
 * players and pushes changed limb masks and external bleeding rates to each player and its
 * trackers. Every 20th tick it advances fatigue, malnutrition, recovery and blood loss per player.
 * Most mutating paths then run recompute to derive stability and state, send the patient snapshot
 * and refresh the sessions whose patient it is. The three static maps are shared by all these
 * paths and are cleared when activateSystem runs or the server stops.
 */
package net.galdelix.medical.medical;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;
import net.galdelix.medical.SpringDaoMedicalMod;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.handler.DownedPlayerHandler;
import net.galdelix.medical.network.MedicalActionPacket;
import net.galdelix.medical.network.MedicalBleedingSyncPacket;
import net.galdelix.medical.network.MedicalLimbSyncPacket;
import net.galdelix.medical.network.MedicalPatientSyncPacket;
import net.galdelix.medical.network.MedicalSnapshotPacket;
import net.galdelix.medical.network.MedicalTraumaPacket;

public final class MedicalManager {

    /**
     * Holds at most one session per medic, keyed by the medic's UUID. Opening a new session
     * replaces the old one, so a packet carrying the earlier session id no longer matches in
     * handleAction.
     */
    private static final Map<UUID, MedicalSession> SESSIONS_BY_MEDIC = new HashMap<>();
    /**
     * Last limb mask sent for each player, used by syncLimbState to skip unchanged masks. Entries
     * are dropped on disconnect and the map is cleared on activation and server stop.
     */
    private static final Map<UUID, Integer> LAST_LIMB_MASKS = new HashMap<>();
    /**
     * Last external bleeding rate sent for each player. syncBleedingState treats a difference
     * below 0.001 as unchanged.
     */
    private static final Map<UUID, Float> LAST_BLEEDING_RATES = new HashMap<>();

    /**
     * Items that can trigger food poisoning in onFoodEaten. Eating any other item returns early
     * there.
     */
    private static final Set<class_1792> UNSAFE_RAW_FOODS = Set.of(
            class_1802.field_8726,
            class_1802.field_8511,
            class_1802.field_8635,
            class_1802.field_8680,
            class_1802.field_8323
    );

    /**
     * Guards register so that a second call does not attach every listener again, which would run
     * each tick handler and callback twice.
     */
    private static boolean registered;

    private MedicalManager() {
    }

    /**
     * Attaches all listeners and must run before any medical behaviour takes effect. Most
     * listeners read MedicalConfig.SERVER.enabled when they fire, so toggling the flag later
     * changes behaviour without registering again.
     */
    public static void register() {
        if (registered) {
            return;
        }

        registered = true;

        ServerTickEvents.END_SERVER_TICK.register(MedicalManager::tickServer);

        UseEntityCallback.EVENT.register(MedicalManager::useEntity);
        UseBlockCallback.EVENT.register(MedicalManager::useBlock);
        // Item use yields method_22430 unless the player is unconscious or, where method_8608 is
        // false, the hand is missing. The other branch returns method_22431 with the same held
        // stack.
        UseItemCallback.EVENT.register((player, level, hand) ->
                !isUnconscious(player) && (level.method_8608() || !isHandUnavailable(player, hand))
                        ? class_1271.method_22430(player.method_5998(hand))
                        : class_1271.method_22431(player.method_5998(hand)));

        // Attacks follow the same rule as item use: an unconscious player, or a missing hand where
        // method_8608 is false, gets field_5814 instead of field_5811.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) ->
                !isUnconscious(player) && (level.method_8608() || !isHandUnavailable(player, hand))
                        ? class_1269.field_5811
                        : class_1269.field_5814);

        // Breaking a block is allowed only for a conscious player whose field_5808 hand is
        // available. Returning false from this event cancels the break.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) ->
                !isUnconscious(player)
                        && !isHandUnavailable(player, class_1268.field_5808));

        // The medical profile is copied to the new player entity when alive is true, or when
        // clearInjuriesOnDeath is off. Otherwise the new entity keeps whatever
        // PlayerMedicalData.get gives it.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            if (alive || !MedicalConfig.SERVER.clearInjuriesOnDeath) {
                PlayerMedicalData.get(newPlayer).copyFrom(PlayerMedicalData.get(oldPlayer));
            }
        });

        // With clearing enabled, a player's death wipes the profile. Both syncs are forced so
        // clients receive the empty mask and zero rate even if the cache already held those
        // values.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_3222 player
                    && MedicalConfig.SERVER.enabled
                    && MedicalConfig.SERVER.clearInjuriesOnDeath) {
                PlayerMedicalData.get(player).clear();
                syncLimbState(player, true);
                syncBleedingState(player, true);
            }
        });

        // Work is queued through server.execute. The joining client then gets its own snapshot
        // plus the current limb and bleeding state of every online player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> {
                    sendPatientSnapshot(handler.method_32311());
                    syncAllLimbStatesTo(handler.method_32311());
                    syncAllBleedingStatesTo(handler.method_32311());
                }));

        // A viewer that starts tracking a player gets that player's mask and rate directly. The
        // change caches are bypassed because the cached value may already have been sent to other
        // viewers, and the new viewer would otherwise see nothing until the value changed.
        EntityTrackingEvents.START_TRACKING.register((entity, viewer) -> {
            if (entity instanceof class_3222 trackedPlayer) {
                sendLimbState(viewer, trackedPlayer);
                sendBleedingState(viewer, trackedPlayer);
            }
        });

        // Sessions in which the leaving player is either medic or patient are removed. The cache
        // entries are dropped as well, so the first sync after a rejoin sees a null previous value
        // and sends unconditionally.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID playerUuid = handler.method_32311().method_5667();
            removeSessionsFor(playerUuid);
            LAST_LIMB_MASKS.remove(playerUuid);
            LAST_BLEEDING_RATES.remove(playerUuid);
        });

        // Stopping the server turns the system off and empties every shared map. The flag stays
        // false until something sets it again, such as activateSystem.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            MedicalConfig.SERVER.enabled = false;
            SESSIONS_BY_MEDIC.clear();
            LAST_LIMB_MASKS.clear();
            LAST_BLEEDING_RATES.clear();
        });
    }

    /**
     * Entry point for damage that has already been applied. It receives both the raw and the
     * mitigated amount and leaves the choice of injuries to InjuryEngine.evaluate. A dead or null
     * target, or a disabled system, does nothing.
     */
    public static void onConfirmedDamage(
            class_3222 target,
            class_1282 source,
            float incomingDamage,
            float postMitigationDamage
    ) {
        if (!MedicalConfig.SERVER.enabled || target == null || !target.method_5805()) {
            return;
        }

        List<InjuryInstance> generated = InjuryEngine.evaluate(target, source, incomingDamage, postMitigationDamage);

        // When no injury is generated, nothing is recomputed or sent. Otherwise recompute runs
        // first so the snapshot and the medic views carry the new stability and state. The
        // bleeding sync is forced so that even a rise within the 0.001 tolerance reaches
        // observers.
        if (!generated.isEmpty()) {
            recompute(target, true);
            sendPatientSnapshot(target);
            sendTraumaEvent(target, source, generated);
            syncBleedingState(target, true);
            syncSessionsViewing(target, false);
        }
    }

    /**
     * Rolls once per unsafe item eaten. For example, with rawFoodPoisoningChance 0.25 a roll of
     * 0.1 poisons and 0.3 does not. The condition gets value 55 and a wall-clock expiry
     * foodPoisoningSeconds ahead, so 120 s gives now + 120000 ms.
     */
    public static void onFoodEaten(class_3222 player, class_1799 foodStack) {
        if (!MedicalConfig.SERVER.enabled || !UNSAFE_RAW_FOODS.contains(foodStack.method_7909())) {
            return;
        }

        if (player.method_59922().method_43058() < MedicalConfig.SERVER.rawFoodPoisoningChance) {
            long expires = System.currentTimeMillis()
                    + MedicalConfig.SERVER.foodPoisoningSeconds * 1000L;
            PlayerMedicalData.get(player).setCondition(MedicalCondition.FOOD_POISONING, 55.0f, expires);
            player.method_7353(class_2561.method_43471("message.galdelix.medical.food_symptoms"), true);
            sendPatientSnapshot(player);
        }
    }

    /**
     * Reads the stored state, so the result reflects the last recompute or setAdminUnconscious
     * rather than current blood. It is false whenever the system is disabled or the player is
     * null.
     */
    public static boolean isUnconscious(class_1657 player) {
        return MedicalConfig.SERVER.enabled
                && player != null
                && PlayerMedicalData.get(player).state() == MedicalState.UNCONSCIOUS;
    }

    /**
     * The hand check depends entirely on MedicalLimbEffects.handMissing. A disabled system never
     * reports a hand as unavailable.
     */
    public static boolean isHandUnavailable(class_1657 player, class_1268 hand) {
        return MedicalConfig.SERVER.enabled
                && MedicalLimbEffects.handMissing(player, hand);
    }

    /**
     * Handles one player using another while holding a medical kit. The hand check comes before
     * the target check, so a missing hand blocks all entity use where method_8608 is false. Where
     * method_8608 is true, the method returns field_5812 without opening anything.
     */
    private static class_1269 useEntity(
            class_1657 player,
            class_1937 level,
            class_1268 hand,
            class_1297 target,
            class_3966 hitResult
    ) {
        if (!MedicalConfig.SERVER.enabled) {
            return class_1269.field_5811;
        }

        if (!level.method_8608() && isHandUnavailable(player, hand)) {
            return class_1269.field_5814;
        }

        if (!(target instanceof class_1657 patient)) {
            return class_1269.field_5811;
        }

        if (!MedicalItems.isMedicalKit(player.method_5998(hand))) {
            return class_1269.field_5811;
        }

        if (level.method_8608()) {
            return class_1269.field_5812;
        }

        // A session needs both the medic and the patient to be class_3222. Any other combination
        // gets field_5814.
        if (player instanceof class_3222 medic && patient instanceof class_3222 serverPatient) {
            openSession(medic, serverPatient);
            return class_1269.field_5812;
        }

        return class_1269.field_5814;
    }

    /**
     * Handles two block interactions for a medic whose hand is available. Holding
     * CAUTERIZING_METAL against a heat source turns it into CAUTERIZING_METAL_HOT. Using an empty
     * hand on a wash source marks the medic's hands clean. Every other case returns field_5811.
     */
    private static class_1269 useBlock(
            class_1657 player,
            class_1937 level,
            class_1268 hand,
            class_3965 hitResult
    ) {
        if (!MedicalConfig.SERVER.enabled) {
            return class_1269.field_5811;
        }

        if (!level.method_8608() && isHandUnavailable(player, hand)) {
            return class_1269.field_5814;
        }

        // All later steps change inventory or profile data, so they run only for a class_3222 and
        // only where method_8608 is false.
        if (!(player instanceof class_3222 medic) || level.method_8608()) {
            return class_1269.field_5811;
        }

        class_2338 pos = hitResult.method_17777();
        class_2680 state = level.method_8320(pos);
        class_1799 held = player.method_5998(hand);

        // Heating takes one item from the held stack and then puts a new single
        // CAUTERIZING_METAL_HOT stack into the same hand.
        if (held.method_31574(SpringDaoMedicalMod.CAUTERIZING_METAL) && isHeatSource(state)) {
            held.method_7934(1);
            player.method_6122(hand, new class_1799(SpringDaoMedicalMod.CAUTERIZING_METAL_HOT));
            player.method_7353(class_2561.method_43471("message.galdelix.medical.cautery_heated"), true);
            return class_1269.field_5812;
        }

        // Clean hands last hygieneCleanSeconds of wall-clock time, so 60 s gives now + 60000 ms.
        // handleAction checks this window only for the WASH_HANDS step.
        if (held.method_7960() && isWashSource(level, pos, state)) {
            long cleanUntil = System.currentTimeMillis()
                    + MedicalConfig.SERVER.hygieneCleanSeconds * 1000L;
            PlayerMedicalData.get(medic).setHygieneCleanUntilEpochMs(cleanUntil);
            medic.method_7353(class_2561.method_43471("message.galdelix.medical.hands_clean"), true);
            return class_1269.field_5812;
        }

        return class_1269.field_5811;
    }

    /**
     * Matches any block in tag field_21952, or any of the four listed blocks.
     */
    private static boolean isHeatSource(class_2680 state) {
        return state.method_26164(class_3481.field_21952)
                || state.method_27852(class_2246.field_17350)
                || state.method_27852(class_2246.field_23860)
                || state.method_27852(class_2246.field_10164)
                || state.method_27852(class_2246.field_10092);
    }

    /**
     * Matches the field_27097 block, a block whose own fluid is in tag field_15517, or a position
     * whose neighbour in direction field_11036 holds that fluid. The third case lets a player
     * click the block beneath the fluid.
     */
    private static boolean isWashSource(class_1937 level, class_2338 pos, class_2680 state) {
        return state.method_27852(class_2246.field_27097)
                || state.method_26227().method_15767(class_3486.field_15517)
                || level.method_8316(pos.method_10093(class_2350.field_11036)).method_15767(class_3486.field_15517);
    }

    /**
     * Opens or replaces the medic's session. Validation with opening set to true additionally
     * requires a medical kit in one of the two held slots checked. On success, the medic gets a
     * snapshot with its open flag set to true.
     */
    public static void openSession(class_3222 medic, class_3222 patient) {
        if (!MedicalConfig.SERVER.enabled) {
            return;
        }

        if (!validateMedicAndPatient(medic, patient, true)) {
            return;
        }

        // Converts seconds to game ticks at 20 per second. Example: 30 s gives an expiry 600 ticks
        // ahead. The product here is int, while the extension in handleAction is computed in long.
        int timeout = MedicalConfig.SERVER.sessionTimeoutSeconds * 20;
        // Expiry is stored on the method_3780 tick counter, the same counter that tickServer and
        // handleAction compare against.
        MedicalSession session = new MedicalSession(
                medic.method_5667(),
                patient.method_5667(),
                medic.method_5682().method_3780() + timeout
        );

        SESSIONS_BY_MEDIC.put(medic.method_5667(), session);
        ServerPlayNetworking.send(
                medic,
                new MedicalSnapshotPacket(MedicalSnapshots.medic(session, patient), true)
        );
    }

    /**
     * Processes one action from a medic. The checks run from general to specific: session id, tick
     * expiry, medic and patient validity, then body part. Some failures only send a message, while
     * others also drop the session. Every packet that passes the body-part check extends the
     * session, so the session stays open while actions keep arriving within the timeout.
     */
    public static void handleAction(class_3222 medic, MedicalActionPacket packet) {
        if (!MedicalConfig.SERVER.enabled) {
            // When the system is disabled, the session is dropped silently and no message is sent.
            SESSIONS_BY_MEDIC.remove(medic.method_5667());
            return;
        }

        MedicalSession session = SESSIONS_BY_MEDIC.get(medic.method_5667());

        // A packet carrying an older session id, for example after the medic opened a new session,
        // is refused without touching the current session.
        if (session == null || !session.id().equals(packet.sessionId())) {
            reject(medic, "message.galdelix.medical.invalid_session");
            return;
        }

        MinecraftServer server = medic.method_5682();

        // Uses the same strict comparison as tickServer. A session expiring at tick 1000 still
        // accepts actions at tick 1000 and is refused from tick 1001.
        if (server == null || session.expiresAtGameTick() < server.method_3780()) {
            SESSIONS_BY_MEDIC.remove(medic.method_5667());
            reject(medic, "message.galdelix.medical.expired_session");
            return;
        }

        // The patient is looked up by UUID on each packet. A null result fails validation with
        // patient_unavailable and ends the session.
        class_3222 patient = server.method_3760().method_14602(session.patientUuid());

        // With opening set to false, continuing needs permission, range and a live patient, but no
        // kit in hand.
        if (!validateMedicAndPatient(medic, patient, false)) {
            SESSIONS_BY_MEDIC.remove(medic.method_5667());
            return;
        }

        // An unknown body part id refuses the action but keeps the session and leaves the expiry
        // unchanged.
        BodyPart part = BodyPart.byId(packet.bodyPart()).orElse(null);

        if (part == null) {
            reject(medic, "message.galdelix.medical.invalid_region");
            return;
        }

        // The extension is computed in long. For example, at tick 5000 with a 30 s timeout the new
        // expiry is 5600.
        session.extend(server.method_3780()
                + MedicalConfig.SERVER.sessionTimeoutSeconds * 20L);

        MedicalProfile profile = PlayerMedicalData.get(patient);

        // Lower-casing with Locale.ROOT keeps operation matching independent of the server's
        // default locale.
        String operation = packet.operation().toLowerCase(Locale.ROOT);

        // Examining needs no earlier step. It marks the part both in the session, which gates all
        // later operations, and in the patient's profile.
        if (operation.equals("examine")) {
            session.markExamined(part);
            profile.body(part).markExamined();
            ServerPlayNetworking.send(
                    medic,
                    new MedicalSnapshotPacket(MedicalSnapshots.medic(session, patient), false)
            );
            return;
        }

        // Each part must be examined in this session before any stabilize or treat action on it.
        if (!session.isExamined(part)) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.not_examined");
            return;
        }

        // The client sends the profile revision it last saw. Any mismatch refuses the action and
        // sends the medic a fresh snapshot to retry from.
        if (packet.expectedRevision() != profile.revision()) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.stale_action");
            return;
        }

        // The injury must exist, lie on the chosen part and still be untreated. An injury id from
        // a different part is handled exactly like a missing one.
        InjuryInstance injury = profile.injury(packet.injuryId())
                .filter(candidate -> candidate.bodyPart() == part)
                .orElse(null);

        if (injury == null || injury.treated()) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.invalid_injury");
            return;
        }

        long now = System.currentTimeMillis();

        // Each completed or failed step sets a cooldown. With treatmentStepSeconds 5, a step at
        // time t blocks further steps on that injury until t + 5000 ms.
        if (injury.nextTreatmentAllowedEpochMs() > now) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.treatment_wait");
            return;
        }

        // Stabilizing is routed before the treat branch and never consults the step sequence.
        if (operation.equals("stabilize")) {
            stabilize(medic, patient, session, profile, injury);
            return;
        }

        // Any operation other than examine, stabilize or treat gets invalid_action and no snapshot
        // refresh.
        if (!operation.equals("treat")) {
            reject(medic, "message.galdelix.medical.invalid_action");
            return;
        }

        TreatmentAction requested = TreatmentAction.byId(packet.treatmentAction()).orElse(null);
        TreatmentAction expected = TreatmentProcedures.nextAction(injury);

        // An unknown step or a step out of order starts the cooldown, resets the procedure and
        // harms the patient by severity before the medic sees wrong_step.
        if (requested == null || requested != expected) {
            setTreatmentCooldown(injury, now);
            applyIncorrectTreatment(patient, profile, injury);
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.wrong_step");
            return;
        }

        // This check follows the step match, so a wrong step is punished even where MedicalContext
        // would not allow full treatment.
        if (TreatmentProcedures.requiresFullTreatment(injury)
                && !MedicalContext.allowsFullTreatment(patient)) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.requires_bed");
            return;
        }

        // WASH_HANDS succeeds only if the medic cleaned their hands at a wash source and the
        // window set in useBlock has not yet passed.
        if (requested == TreatmentAction.WASH_HANDS
                && !PlayerMedicalData.get(medic).isHygienicallyClean(System.currentTimeMillis())) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.wash_hands_first");
            return;
        }

        // The patient must be nearly still. The 0.0025 cutoff on method_37268 is the same one
        // recompute uses to decide whether pain counts as moving.
        if (requested == TreatmentAction.REST_AND_OBSERVE
                && patient.method_18798().method_37268() > 0.0025) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.patient_must_rest");
            return;
        }

        // findRequiredSupply may return null. That refuses the step only when requiredItem names
        // an item, so steps without one continue into useSupply with a null supply.
        MedicalItems.HeldSupply supply = MedicalItems.findRequiredSupply(medic, requested);

        if (MedicalItems.requiredItem(requested) != null && supply == null) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.missing_item");
            return;
        }

        MedicalItems.useSupply(medic, requested, supply);

        // The lodged bullet is removed only by USE_TONGS on a GUNSHOT_WOUND. The shorter no-bullet
        // procedure then applies, whose step at the tongs' index is the final APPLY_BANDAGE, so the
        // step is held back by one to stay there.
        if (requested == TreatmentAction.USE_TONGS
                && injury.type() == InjuryType.GUNSHOT_WOUND) {
            // The extra decrement offsets the increment just below, so the tongs step leaves
            // treatmentStep where it was.
            injury.removeLodgedBullet();
            injury.setTreatmentStep(injury.treatmentStep() - 1);
        }

        // The step advances and the cooldown starts before nextAction is consulted, so a null next
        // action means this step finished the procedure.
        injury.setTreatmentStep(injury.treatmentStep() + 1);
        setTreatmentCooldown(injury, now);

        TreatmentAction nextAction = TreatmentProcedures.nextAction(injury);

        // Marking the injury treated moves it into tickRecovery's healing path and into
        // recompute's reduced, progress-scaled penalty.
        if (nextAction == null) {
            injury.markTreated();
            profile.setMedicalStability(Math.max(profile.medicalStability(), 55.0f));
            medic.method_7353(class_2561.method_43469(
                    "message.galdelix.medical.treatment_complete",
                    patient.method_5476()
            ), true);
        }

        // The profile is touched before recompute. Then the patient snapshot and every session on
        // this patient are refreshed, including the acting medic's.
        profile.touch();
        recompute(patient, true);
        sendPatientSnapshot(patient);
        syncSessionsViewing(patient, false);
    }

    /**
     * Handles the stabilize operation on one injury. Only an injury that is not yet stabilized and
     * bleeds externally or internally, or is critical, qualifies. The medic must hold a STABILIZE
     * supply.
     */
    private static void stabilize(
            class_3222 medic,
            class_3222 patient,
            MedicalSession session,
            MedicalProfile profile,
            InjuryInstance injury
    ) {
        if (injury.stabilized()
                || (injury.externalBleedingRate() <= 0.0f
                && injury.internalBleedingRate() <= 0.0f
                && !injury.critical())) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.cannot_stabilize");
            return;
        }

        MedicalItems.HeldSupply supply = MedicalItems.findRequiredSupply(medic, TreatmentAction.STABILIZE);

        if (supply == null) {
            rejectAndRefresh(medic, session, patient, "message.galdelix.medical.missing_bandage");
            return;
        }

        MedicalItems.useSupply(medic, TreatmentAction.STABILIZE, supply);

        // Clearing the critical flag and setting the deadline to 0 removes the injury from
        // tickPlayer's expiredCritical check and from recompute's criticalInjury test.
        injury.setStabilized(true);
        injury.setCritical(false);
        injury.setCriticalDeadlineEpochMs(0L);

        long now = System.currentTimeMillis();
        setTreatmentCooldown(injury, now);

        profile.setMedicalStability(Math.max(profile.medicalStability(), 38.0f));
        profile.touch();
        recompute(patient, true);
        sendPatientSnapshot(patient);
        syncSessionsViewing(patient, false);
    }

    /**
     * Resets the procedure to its first step and then harms the patient by severity. MINOR
     * injuries get only the reset, through the empty default.
     */
    private static void applyIncorrectTreatment(
            class_3222 patient,
            MedicalProfile profile,
            InjuryInstance injury
    ) {
        injury.resetTreatment();

        switch (injury.severity()) {
            case MODERATE -> {
                injury.increasePain(8.0f);

                // With probability 0.35, a new LETHAL internal bleed is added on the same part, or
                // on TORSO when the wrong step was on HEAD. It has no external rate,
                // internalBleedingPerSecond as its internal rate, and a deadline
                // criticalTimerSeconds ahead, so 90 s gives now + 90000 ms.
                if (patient.method_59922().method_43058() < 0.35) {
                    long deadline = System.currentTimeMillis()
                            + MedicalConfig.SERVER.criticalTimerSeconds * 1000L;
                    profile.addInjury(new InjuryInstance(
                            InjuryType.INTERNAL_BLEEDING,
                            InjurySeverity.LETHAL,
                            injury.bodyPart() == BodyPart.HEAD ? BodyPart.TORSO : injury.bodyPart(),
                            DamageCause.OTHER,
                            42.0f,
                            0.0f,
                            (float) MedicalConfig.SERVER.internalBleedingPerSecond,
                            false,
                            deadline
                    ));
                }
            }
            // A lethal injury becomes critical again and loses its stabilization, with a fresh
            // deadline. Stability is capped at 25, so 40 becomes 25 and 10 stays 10.
            case LETHAL -> {
                injury.setCritical(true);
                injury.setStabilized(false);
                injury.setCriticalDeadlineEpochMs(System.currentTimeMillis()
                        + MedicalConfig.SERVER.criticalTimerSeconds * 1000L);
                profile.setMedicalStability(Math.min(profile.medicalStability(), 25.0f));
            }
            default -> {
            }
        }

        // No recompute runs here. The patient snapshot goes out with the previously stored state,
        // which catches up on the next per-second tickPlayer.
        profile.touch();
        sendPatientSnapshot(patient);
    }

    /**
     * The cooldown is measured in wall-clock milliseconds and does not depend on game ticks. For
     * example, treatmentStepSeconds 4 gives now + 4000.
     */
    private static void setTreatmentCooldown(InjuryInstance injury, long nowEpochMs) {
        injury.setNextTreatmentAllowedEpochMs(
                nowEpochMs + MedicalConfig.SERVER.treatmentStepSeconds * 1000L
        );
    }

    /**
     * Shared gate for opening a session and acting in one. It checks permission, a live and
     * present patient, that the patient is not the medic, the same level and the range. Each
     * failure sends its own message to the medic.
     */
    private static boolean validateMedicAndPatient(
            class_3222 medic,
            class_3222 patient,
            boolean opening
    ) {
        if (!MedicalConfig.SERVER.enabled) {
            return false;
        }

        if (!MedicalPermissions.canTreat(medic)) {
            reject(medic, "message.galdelix.medical.unauthorized");
            return false;
        }

        if (patient == null || !patient.method_5805() || patient.method_31481()) {
            reject(medic, "message.galdelix.medical.patient_unavailable");
            return false;
        }

        if (medic.method_5667().equals(patient.method_5667())) {
            reject(medic, "message.galdelix.medical.no_self_treatment");
            return false;
        }

        // Distance is compared in squared form. With interactionRange 4, method_5858 may be up to
        // 16.
        double range = MedicalConfig.SERVER.interactionRange;

        if (medic.method_37908() != patient.method_37908()
                || medic.method_5858(patient) > range * range) {
            reject(medic, "message.galdelix.medical.too_far");
            return false;
        }

        // Only opening requires the kit, held in either method_6047 or method_6079.
        if (opening
                && !MedicalItems.isMedicalKit(medic.method_6047())
                && !MedicalItems.isMedicalKit(medic.method_6079())) {
            reject(medic, "message.galdelix.medical.requires_kit");
            return false;
        }

        return true;
    }

    /**
     * The session is removed only when the ids match, so closing an old session cannot end a newer
     * one.
     */
    public static void closeSession(class_3222 medic, UUID sessionId) {
        MedicalSession current = SESSIONS_BY_MEDIC.get(medic.method_5667());

        if (current != null && current.id().equals(sessionId)) {
            SESSIONS_BY_MEDIC.remove(medic.method_5667());
        }
    }

    /**
     * Runs at the end of every tick. Sessions are pruned when they expire or when either player is
     * missing from the player list. Then each player gets hand enforcement and restraint while
     * unconscious, and limb and bleeding sync even while disabled.
     */
    private static void tickServer(MinecraftServer server) {
        long gameTick = server.method_3780();

        SESSIONS_BY_MEDIC.entrySet().removeIf(entry -> {
            MedicalSession session = entry.getValue();

            return session.expiresAtGameTick() < gameTick
                    || server.method_3760().method_14602(session.medicUuid()) == null
                    || server.method_3760().method_14602(session.patientUuid()) == null;
        });

        for (class_3222 player : server.method_3760().method_14571()) {
            MedicalProfile profile = PlayerMedicalData.get(player);

            if (MedicalConfig.SERVER.enabled) {
                MedicalLimbEffects.enforceHands(player);

                if (profile.state() == MedicalState.UNCONSCIOUS) {
                    keepUnconscious(player);
                }
            }

            // These syncs run whether or not the system is enabled. When disabled they report 0,
            // and the change caches make that happen only once per player.
            syncLimbState(player, false);
            syncBleedingState(player, false);
        }

        // per-second work runs once every 20 ticks
        if (gameTick % 20L != 0L) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayer(player);
        }
    }

    /**
     * Per-second update for one player. While the system is disabled, it only sends the disabled
     * snapshot. Otherwise conditions expire, then fatigue, malnutrition and recovery advance,
     * blood changes, state is recomputed, symptoms are applied, and death is forced when needed.
     */
    private static void tickPlayer(class_3222 player) {
        MedicalProfile profile = PlayerMedicalData.get(player);

        if (!MedicalConfig.SERVER.enabled) {
            sendPatientSnapshot(player);
            return;
        }

        long now = System.currentTimeMillis();
        profile.expireConditions(now);

        tickGeneralConditions(player, profile);
        tickRecovery(player, profile);

        // Blood falls by the summed external and internal rates, so 0.3 + 0.2 removes 0.5 per
        // second. With no bleeding, blood regains 0.06 per second only while some injury remains
        // and method_7586 exceeds 6.
        float bleeding = profile.totalExternalBleedingRate() + profile.totalInternalBleedingRate();

        if (bleeding > 0.0f) {
            profile.setBloodLevel(profile.bloodLevel() - bleeding);
        } else if (!profile.allInjuries().isEmpty() && player.method_7344().method_7586() > 6) {
            profile.setBloodLevel(profile.bloodLevel() + 0.06f);
        }

        // recompute runs with immediateEffects set to false and applySymptoms follows directly, so
        // effects are applied once per second rather than twice.
        recompute(player, false);
        applySymptoms(player, profile);

        // An injury counts as expired when it is untreated, unstabilized and has a nonzero
        // deadline at or before now. A deadline of 0 means it has none.
        boolean expiredCritical = profile.allInjuries().stream()
                .anyMatch(injury -> !injury.treated()
                        && !injury.stabilized()
                        && injury.criticalDeadlineEpochMs() > 0L
                        && injury.criticalDeadlineEpochMs() <= now);

        // Death is forced with Float.MAX_VALUE damage from method_51847. It is skipped while
        // DownedPlayerHandler reports the player as downed.
        if ((expiredCritical || profile.bloodLevel() <= 0.0f)
                && !DownedPlayerHandler.isDowned(player)) {
            player.method_5643(player.method_48923().method_51847(), Float.MAX_VALUE);
        }

        sendPatientSnapshot(player);
        syncSessionsViewing(player, false);
    }

    /**
     * Fatigue falls 2.5 per second when method_6113 is true, and 0.45 when method_5624 is false
     * and method_37268 is at most 0.35. Otherwise it rises 1.1. The FATIGUE condition is set at 65
     * or above and cleared at 38 or below, and stays as it was in between.
     */
    private static void tickGeneralConditions(class_3222 player, MedicalProfile profile) {
        if (player.method_6113()) {
            profile.setFatigue(profile.fatigue() - 2.5f);
        } else if (!player.method_5624() && player.method_18798().method_37268() <= 0.35) {
            profile.setFatigue(profile.fatigue() - 0.45f);
        } else {
            profile.setFatigue(profile.fatigue() + 1.1f);
        }

        if (profile.fatigue() >= 65.0f) {
            profile.setCondition(MedicalCondition.FATIGUE, profile.fatigue(), 0L);
        } else if (profile.fatigue() <= 38.0f) {
            profile.clearCondition(MedicalCondition.FATIGUE);
        }

        // The malnutrition counter grows 20 per second while method_7586 is 6 or less and falls 40
        // while it is 14 or more. Values from 7 to 13 leave it unchanged.
        if (player.method_7344().method_7586() <= 6) {
            profile.setMalnutritionTicks(profile.malnutritionTicks() + 20);
        } else if (player.method_7344().method_7586() >= 14) {
            profile.setMalnutritionTicks(profile.malnutritionTicks() - 40);
        }

        // The condition value is counter × 100 / trigger, clamped to the range 35 to 100. With
        // trigger 2400, a counter of 1200 would give 50 but the condition is only set at 2400,
        // which gives 100. The condition clears only below trigger / 4, here 600.
        int trigger = MedicalConfig.SERVER.malnutritionTriggerTicks;

        if (profile.malnutritionTicks() >= trigger) {
            profile.setCondition(
                    MedicalCondition.MALNUTRITION,
                    class_3532.method_15363(profile.malnutritionTicks() * 100.0f / trigger, 35.0f, 100.0f),
                    0L
            );
        } else if (profile.malnutritionTicks() < trigger / 4) {
            profile.clearCondition(MedicalCondition.MALNUTRITION);
        }
    }

    /**
     * Only treated injuries heal. Malnutrition slows progress to 0.45 of its normal rate.
     * Iteration runs over a copy of allInjuries, and fully recovered entries are removed after the
     * loop.
     */
    private static void tickRecovery(class_3222 player, MedicalProfile profile) {
        float nutritionMultiplier = profile.conditions().containsKey(MedicalCondition.MALNUTRITION)
                ? 0.45f
                : 1.0f;

        for (InjuryInstance injury : new ArrayList<>(profile.allInjuries())) {
            if (!injury.treated()) {
                continue;
            }

            // A duration of 0 or less is treated as 1. With moderateRecoverySeconds 600, progress
            // grows by 1/600 per second, or 0.45/600 when malnourished, which is about 1333 s to
            // reach 1.
            int seconds = switch (injury.severity()) {
                case MINOR -> MedicalConfig.SERVER.minorRecoverySeconds;
                case MODERATE -> MedicalConfig.SERVER.moderateRecoverySeconds;
                case LETHAL -> MedicalConfig.SERVER.lethalRecoverySeconds;
            };

            injury.setRecoveryProgress(
                    injury.recoveryProgress()
                            + nutritionMultiplier / Math.max(1, seconds)
            );
            // Pain falls by 100 / seconds but by at least 0.05. For example, 600 s gives about
            // 0.167 per second and 5000 s gives the 0.05 floor.
            injury.reducePain(Math.max(0.05f, 100.0f / Math.max(1, seconds)));
        }

        profile.removeRecoveredInjuries();
    }

    /**
     * Derives stability and state from the profile. Stability is 100 − 0.68 × (100 − blood) − 0.24
     * × pain − injury penalty − 0.08 × the sum of condition values. For example, blood 80, pain
     * 50, one untreated MODERATE injury and food poisoning at 55 give 100 − 13.6 − 12 − 7 − 4.4 =
     * 63.
     */
    private static void recompute(class_3222 player, boolean immediateEffects) {
        MedicalProfile profile = PlayerMedicalData.get(player);

        // Pain depends on motion. A method_37268 value above 0.0025 counts as moving, the same
        // cutoff used by the REST_AND_OBSERVE check.
        boolean moving = player.method_18798().method_37268() > 0.0025;
        float pain = profile.totalPain(moving);

        float injuryPenalty = 0.0f;
        boolean activeInjuries = false;
        boolean criticalInjury = false;

        for (InjuryInstance injury : profile.allInjuries()) {
            // Treated injuries still cost stability. A treated DISMEMBERMENT costs a flat 4
            // whatever its progress. Other treated injuries cost an amount scaled by remaining
            // progress, so a LETHAL injury at 0.5 progress costs 3.
            if (injury.treated()) {
                if (injury.type() == InjuryType.DISMEMBERMENT) {
                    activeInjuries = true;
                    injuryPenalty += 4.0f;
                    continue;
                }

                if (injury.recoveryProgress() < 1.0f) {
                    activeInjuries = true;
                    float remaining = 1.0f - injury.recoveryProgress();

                    injuryPenalty += switch (injury.severity()) {
                        case MINOR -> 1.0f * remaining;
                        case MODERATE -> 3.0f * remaining;
                        case LETHAL -> 6.0f * remaining;
                    };
                }

                continue;
            }

            // Untreated injuries cost 2, 7 or 15 by severity. Only untreated ones can raise
            // criticalInjury, through a critical flag without stabilization.
            activeInjuries = true;

            injuryPenalty += switch (injury.severity()) {
                case MINOR -> 2.0f;
                case MODERATE -> 7.0f;
                case LETHAL -> 15.0f;
            };

            criticalInjury |= injury.critical() && !injury.stabilized();
        }

        // Condition values are summed and scaled by 0.08, so a single condition at 100 costs 8
        // stability.
        float conditionPenalty = profile.conditions().values().stream()
                .reduce(0.0f, Float::sum) * 0.08f;

        float calculatedStability = 100.0f
                - (100.0f - profile.bloodLevel()) * 0.68f
                - pain * 0.24f
                - injuryPenalty
                - conditionPenalty;

        profile.setMedicalStability(calculatedStability);

        // States are tested from worst to best and the first match wins: DEAD, then UNCONSCIOUS on
        // the blood or stability threshold, then CRITICAL, then UNSTABLE below 62, then INJURED
        // for any active injury or condition, and otherwise HEALTHY.
        MedicalState next = !player.method_5805()
                ? MedicalState.DEAD
                : profile.bloodLevel() <= MedicalConfig.SERVER.bloodUnconsciousThreshold
                || profile.medicalStability() <= MedicalConfig.SERVER.unconsciousStabilityThreshold
                ? MedicalState.UNCONSCIOUS
                : criticalInjury
                || profile.bloodLevel() <= MedicalConfig.SERVER.bloodCriticalThreshold
                || profile.medicalStability() <= MedicalConfig.SERVER.criticalStabilityThreshold
                ? MedicalState.CRITICAL
                : profile.medicalStability() < 62.0f
                ? MedicalState.UNSTABLE
                : activeInjuries || !profile.conditions().isEmpty()
                ? MedicalState.INJURED
                : MedicalState.HEALTHY;

        profile.setState(next);

        // Callers outside tickPlayer pass true so effects apply at once. tickPlayer passes false
        // and applies them itself.
        if (immediateEffects) {
            applySymptoms(player, profile);
        }
    }

    /**
     * Reapplies short-lived effects on each call so they persist while the state lasts. Nothing is
     * applied to a HEALTHY player, even one with a missing limb.
     */
    private static void applySymptoms(class_3222 player, MedicalProfile profile) {
        if (profile.state() == MedicalState.HEALTHY) {
            return;
        }

        // The field_5911 amplifier is 0 normally and 1 below bloodSevereThreshold. CRITICAL or
        // UNCONSCIOUS raises it to 2 regardless of blood.
        int weakness = profile.bloodLevel() < MedicalConfig.SERVER.bloodSevereThreshold ? 1 : 0;

        if (profile.state() == MedicalState.CRITICAL || profile.state() == MedicalState.UNCONSCIOUS) {
            weakness = 2;
        }

        player.method_6092(new class_1293(
                class_1294.field_5911,
                45,
                weakness,
                true,
                false,
                false
        ));

        boolean leftLegMissing = profile.body(BodyPart.LEFT_LEG).missing();
        boolean rightLegMissing = profile.body(BodyPart.RIGHT_LEG).missing();
        int missingLegs = (leftLegMissing ? 1 : 0) + (rightLegMissing ? 1 : 0);

        boolean legImpairment = profile.body(BodyPart.LEFT_LEG).pain(true) >= 35.0f
                || profile.body(BodyPart.RIGHT_LEG).pain(true) >= 35.0f
                || leftLegMissing
                || rightLegMissing;

        // The leg effect amplifier is 3 with both legs missing and 1 with one missing. With pain
        // alone, it is 2 in CRITICAL and 0 otherwise. method_5728(false) is called whenever either
        // leg is impaired.
        if (legImpairment) {
            int slowAmplifier = missingLegs >= 2
                    ? 3
                    : missingLegs == 1
                    ? 1
                    : profile.state() == MedicalState.CRITICAL
                    ? 2
                    : 0;
            player.method_6092(new class_1293(
                    class_1294.field_5909,
                    45,
                    slowAmplifier,
                    true,
                    false,
                    false
            ));
            player.method_5728(false);
        }

        // The arm effect amplifier is 3, 1 or 0 by the number of missing arms. Pain of 35 or more
        // in either arm, with no missing arm, applies it at 0.
        int missingArms = (profile.body(BodyPart.LEFT_ARM).missing() ? 1 : 0)
                + (profile.body(BodyPart.RIGHT_ARM).missing() ? 1 : 0);

        boolean armImpairment = profile.body(BodyPart.LEFT_ARM).pain(false) >= 35.0f
                || profile.body(BodyPart.RIGHT_ARM).pain(false) >= 35.0f
                || profile.body(BodyPart.LEFT_ARM).missing()
                || profile.body(BodyPart.RIGHT_ARM).missing();

        if (armImpairment) {
            player.method_6092(new class_1293(
                    class_1294.field_5901,
                    45,
                    missingArms >= 2 ? 3 : missingArms == 1 ? 1 : 0,
                    true,
                    false,
                    false
            ));
        }

        // Only an untreated CONCUSSION on the head triggers the periodic field_5919 pulse.
        boolean concussion = profile.body(BodyPart.HEAD).injuries().stream()
                .anyMatch(injury -> !injury.treated() && injury.type() == InjuryType.CONCUSSION);

        if (profile.conditions().containsKey(MedicalCondition.FOOD_POISONING)) {
            player.method_6092(new class_1293(
                    class_1294.field_5916,
                    80,
                    0,
                    true,
                    false,
                    false
            ));
        }

        // The pulse fires when the tick mod 160 is below 20. On the per-second calls, which fall
        // on ticks divisible by 20, that matches only ticks divisible by 160, so it fires on one
        // call in eight.
        if (concussion && player.method_5682().method_3780() % 160 < 20) {
            player.method_6092(new class_1293(
                    class_1294.field_5919,
                    25,
                    0,
                    true,
                    false,
                    false
            ));
        }

        // Unconscious players are restrained here too, so restraint starts on the same call that
        // set the state rather than on the next tick.
        if (profile.state() == MedicalState.UNCONSCIOUS) {
            keepUnconscious(player);
            player.method_6092(new class_1293(
                    class_1294.field_5919,
                    45,
                    0,
                    true,
                    false,
                    false
            ));
        }
    }

    /**
     * Called every tick for unconscious players from tickServer. The first and third velocity
     * components are zeroed, and the middle one is kept only when it is zero or negative.
     */
    private static void keepUnconscious(class_3222 player) {
        player.method_5728(false);
        player.method_6021();
        player.method_18800(0.0, Math.min(0.0, player.method_18798().field_1351), 0.0);
        player.field_6037 = true;
    }

    /**
     * Sends MedicalSnapshots.patient while enabled and MedicalSnapshots.disabledPatient otherwise,
     * so per-second ticks keep sending a snapshot even with the system off.
     */
    private static void sendPatientSnapshot(class_3222 patient) {
        ServerPlayNetworking.send(
                patient,
                new MedicalPatientSyncPacket(
                        MedicalConfig.SERVER.enabled
                                ? MedicalSnapshots.patient(patient)
                                : MedicalSnapshots.disabledPatient()
                )
        );
    }

    /**
     * Picks the strongest injury by pain + 28 × external + 34 × internal, so pain 40 with external
     * 0.5 scores 54. onConfirmedDamage passes only non-empty lists, so a strongest injury always
     * exists.
     */
    private static void sendTraumaEvent(
            class_3222 patient,
            class_1282 source,
            List<InjuryInstance> generated
    ) {
        InjuryInstance strongest = generated.stream()
                .max(Comparator.comparingDouble(injury ->
                        injury.pain()
                                + injury.externalBleedingRate() * 28.0f
                                + injury.internalBleedingRate() * 34.0f))
                .orElse(generated.getFirst());

        float externalBlood = (float) generated.stream()
                .mapToDouble(InjuryInstance::externalBleedingRate)
                .sum();

        // Intensity is the largest of pain / 100, total external / 1.1 and the strongest injury's
        // internal / 0.8, clamped to the range 0.18 to 1. For example, pain 40 with external 0.55
        // gives 0.5.
        float intensity = class_3532.method_15363(
                Math.max(
                        strongest.pain() / 100.0f,
                        Math.max(externalBlood / 1.1f, strongest.internalBleedingRate() / 0.8f)
                ),
                0.18f,
                1.0f
        );

        // Direction stays 0 when the source has no position. Otherwise it is the bearing from
        // atan2(−dx, dz) minus the patient's method_36454 value, wrapped by method_15393.
        float direction = 0.0f;
        class_243 sourcePosition = source.method_5510();

        if (sourcePosition != null) {
            double deltaX = sourcePosition.field_1352 - patient.method_23317();
            double deltaZ = sourcePosition.field_1350 - patient.method_23321();
            float sourceYaw = (float) Math.toDegrees(Math.atan2(-deltaX, deltaZ));
            direction = class_3532.method_15393(sourceYaw - patient.method_36454());
        }

        ServerPlayNetworking.send(
                patient,
                new MedicalTraumaPacket(
                        strongest.cause().id(),
                        strongest.bodyPart().id(),
                        intensity,
                        externalBlood,
                        direction
                )
        );
    }

    /**
     * Stores the new mask in the cache, then sends it only when forced, seen for the first time,
     * or changed. Recipients are the tracking players plus the player, collected in a set so none
     * receives it twice.
     */
    private static void syncLimbState(class_3222 player, boolean force) {
        int mask = MedicalConfig.SERVER.enabled
                ? MedicalLimbEffects.mask(PlayerMedicalData.get(player))
                : 0;
        Integer previous = LAST_LIMB_MASKS.put(player.method_5667(), mask);

        // previous is an Integer compared with an int, so it unboxes and compares values. The null
        // check before it prevents an unboxing exception.
        if (!force && previous != null && previous == mask) {
            return;
        }

        Set<class_3222> viewers = new HashSet<>(PlayerLookup.tracking(player));
        viewers.add(player);

        MedicalLimbSyncPacket packet = new MedicalLimbSyncPacket(player.method_5667(), mask);

        for (class_3222 viewer : viewers) {
            ServerPlayNetworking.send(viewer, packet);
        }
    }

    /**
     * Sends every online player's mask to one viewer without touching the cache. The join handler
     * uses this.
     */
    private static void syncAllLimbStatesTo(class_3222 viewer) {
        MinecraftServer server = viewer.method_5682();

        if (server == null) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            sendLimbState(viewer, player);
        }
    }

    /**
     * Mirrors syncLimbState for the external rate only. Internal bleeding is never sent to
     * observers.
     */
    private static void syncBleedingState(class_3222 player, boolean force) {
        float rate = MedicalConfig.SERVER.enabled
                ? PlayerMedicalData.get(player).totalExternalBleedingRate()
                : 0.0f;
        Float previous = LAST_BLEEDING_RATES.put(player.method_5667(), rate);

        // A change smaller than 0.001 counts as no change. For example, 0.3000 to 0.3005 sends
        // nothing unless forced.
        if (!force && previous != null && Math.abs(previous - rate) < 0.001f) {
            return;
        }

        Set<class_3222> viewers = new HashSet<>(PlayerLookup.tracking(player));
        viewers.add(player);

        MedicalBleedingSyncPacket packet = new MedicalBleedingSyncPacket(
                player.method_5667(),
                rate
        );

        for (class_3222 viewer : viewers) {
            ServerPlayNetworking.send(viewer, packet);
        }
    }

    private static void syncAllBleedingStatesTo(class_3222 viewer) {
        MinecraftServer server = viewer.method_5682();

        if (server == null) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            sendBleedingState(viewer, player);
        }
    }

    /**
     * A one-off send to a single viewer that neither reads nor updates LAST_BLEEDING_RATES.
     */
    private static void sendBleedingState(class_3222 viewer, class_3222 player) {
        ServerPlayNetworking.send(
                viewer,
                new MedicalBleedingSyncPacket(
                        player.method_5667(),
                        MedicalConfig.SERVER.enabled
                                ? PlayerMedicalData.get(player).totalExternalBleedingRate()
                                : 0.0f
                )
        );
    }

    /**
     * A one-off send to a single viewer that neither reads nor updates LAST_LIMB_MASKS.
     */
    private static void sendLimbState(class_3222 viewer, class_3222 player) {
        int mask = MedicalConfig.SERVER.enabled
                ? MedicalLimbEffects.mask(PlayerMedicalData.get(player))
                : 0;
        ServerPlayNetworking.send(
                viewer,
                new MedicalLimbSyncPacket(player.method_5667(), mask)
        );
    }

    /**
     * Refreshes each medic whose session targets this patient, but only while that medic still
     * passes the silent check. A medic out of range keeps the session but gets no update. The loop
     * runs over a copy of the map's values.
     */
    private static void syncSessionsViewing(class_3222 patient, boolean openScreen) {
        MinecraftServer server = patient.method_5682();

        if (server == null) {
            return;
        }

        for (MedicalSession session : List.copyOf(SESSIONS_BY_MEDIC.values())) {
            if (!session.patientUuid().equals(patient.method_5667())) {
                continue;
            }

            class_3222 medic = server.method_3760().method_14602(session.medicUuid());

            if (medic != null && validateMedicAndPatientSilently(medic, patient)) {
                ServerPlayNetworking.send(
                        medic,
                        new MedicalSnapshotPacket(
                                MedicalSnapshots.medic(session, patient),
                                openScreen
                        )
                );
            }
        }
    }

    /**
     * Checks permission, a live patient, the same level and range, and sends no message. Sending
     * none keeps these repeated refreshes from producing a message for the medic on each call.
     */
    private static boolean validateMedicAndPatientSilently(
            class_3222 medic,
            class_3222 patient
    ) {
        double range = MedicalConfig.SERVER.interactionRange;

        return MedicalConfig.SERVER.enabled
                && MedicalPermissions.canTreat(medic)
                && patient.method_5805()
                && medic.method_37908() == patient.method_37908()
                && medic.method_5858(patient) <= range * range;
    }

    /**
     * After the message, the medic gets a fresh snapshot so the client's revision and step view
     * match the server before any retry.
     */
    private static void rejectAndRefresh(
            class_3222 medic,
            MedicalSession session,
            class_3222 patient,
            String translationKey
    ) {
        reject(medic, translationKey);
        ServerPlayNetworking.send(
                medic,
                new MedicalSnapshotPacket(MedicalSnapshots.medic(session, patient), false)
        );
    }

    /**
     * A null medic is ignored, so the rejection helpers never send a message to anyone.
     */
    private static void reject(class_3222 medic, String translationKey) {
        if (medic != null) {
            medic.method_7353(class_2561.method_43471(translationKey), true);
        }
    }

    /**
     * Removes every session in which the player is either the medic or the patient.
     */
    private static void removeSessionsFor(UUID playerUuid) {
        SESSIONS_BY_MEDIC.entrySet().removeIf(entry ->
                entry.getKey().equals(playerUuid)
                        || entry.getValue().patientUuid().equals(playerUuid));
    }

    /**
     * Turns the system on and resets all shared state. Each online player then gets a recompute, a
     * snapshot, forced limb and bleeding syncs, and a method_9241 call through method_3734. A null
     * server changes nothing.
     */
    public static void activateSystem(MinecraftServer server) {
        if (server == null) {
            return;
        }

        MedicalConfig.SERVER.enabled = true;
        SESSIONS_BY_MEDIC.clear();
        LAST_LIMB_MASKS.clear();
        LAST_BLEEDING_RATES.clear();

        for (class_3222 player : server.method_3760().method_14571()) {
            recompute(player, true);
            sendPatientSnapshot(player);
            syncLimbState(player, true);
            syncBleedingState(player, true);
            server.method_3734().method_9241(player);
        }
    }

    /**
     * Stabilizes only the untreated injury with the highest external bleeding rate and clears its
     * critical deadline. Blood is raised to at least 20, so 5 becomes 20 and 50 stays 50.
     */
    public static void onEmergencyRevive(class_3222 patient) {
        if (!MedicalConfig.SERVER.enabled) {
            return;
        }

        MedicalProfile profile = PlayerMedicalData.get(patient);

        profile.allInjuries().stream()
                .filter(injury -> !injury.treated() && injury.externalBleedingRate() > 0.0f)
                .max(Comparator.comparingDouble(InjuryInstance::externalBleedingRate))
                .ifPresent(injury -> {
                    injury.setStabilized(true);
                    injury.setCritical(false);
                    injury.setCriticalDeadlineEpochMs(0L);
                });

        profile.setBloodLevel(Math.max(profile.bloodLevel(), 20.0f));
        profile.setMedicalStability(Math.max(profile.medicalStability(), 36.0f));
        profile.touch();

        recompute(patient, true);
        sendPatientSnapshot(patient);
    }

    /**
     * Builds an injury with default values. Bleeding rates come from config by type, with
     * GUNSHOT_WOUND getting both external and internal rates. Pain is 25, 55 or 85 by severity,
     * the boolean argument is true only for GUNSHOT_WOUND, and only LETHAL gets a critical
     * deadline. Returns the instance that addInjury gives back.
     */
    public static InjuryInstance addAdminInjury(
            class_3222 player,
            BodyPart part,
            InjuryType type,
            InjurySeverity severity
    ) {
        MedicalConfig.Server config = MedicalConfig.SERVER;
        float external = switch (type) {
            case LACERATION -> (float) config.lacerationBleedingPerSecond;
            case GUNSHOT_WOUND -> (float) config.gunshotExternalBleedingPerSecond;
            case DISMEMBERMENT -> (float) config.dismembermentBleedingPerSecond;
            default -> 0.0f;
        };
        float internal = switch (type) {
            case GUNSHOT_WOUND -> (float) config.gunshotInternalBleedingPerSecond;
            case INTERNAL_BLEEDING -> (float) config.internalBleedingPerSecond;
            default -> 0.0f;
        };
        float pain = switch (severity) {
            case MINOR -> 25.0f;
            case MODERATE -> 55.0f;
            case LETHAL -> 85.0f;
        };

        InjuryInstance injury = new InjuryInstance(
                type,
                severity,
                part,
                DamageCause.OTHER,
                pain,
                external,
                internal,
                type == InjuryType.GUNSHOT_WOUND,
                severity == InjurySeverity.LETHAL
                        ? System.currentTimeMillis() + config.criticalTimerSeconds * 1000L
                        : 0L
        );

        InjuryInstance added = PlayerMedicalData.get(player).addInjury(injury);
        recompute(player, true);
        sendPatientSnapshot(player);
        syncSessionsViewing(player, false);

        return added;
    }

    /**
     * Clears the profile and sends the snapshot without a recompute, so the stored state is
     * updated on the next per-second tick.
     */
    public static void clearAdmin(class_3222 player) {
        PlayerMedicalData.get(player).clear();
        sendPatientSnapshot(player);
        syncSessionsViewing(player, false);
    }

    /**
     * The value is passed to setBloodLevel as given. The recompute that follows updates stability
     * and state from it.
     */
    public static void setAdminBlood(class_3222 player, float value) {
        PlayerMedicalData.get(player).setBloodLevel(value);
        recompute(player, true);
        sendPatientSnapshot(player);
        syncSessionsViewing(player, false);
    }

    /**
     * Forcing unconsciousness writes stability 0 and the state directly, without a recompute. The
     * state therefore holds until the next per-second recompute derives it again from blood, pain
     * and injuries.
     */
    public static void setAdminUnconscious(class_3222 player, boolean unconscious) {
        MedicalProfile profile = PlayerMedicalData.get(player);

        if (unconscious) {
            profile.setMedicalStability(0.0f);
            profile.setState(MedicalState.UNCONSCIOUS);
        } else {
            // Waking raises stability to at least 45 and blood to at least 35, then recomputes
            // state from those values.
            profile.setMedicalStability(Math.max(45.0f, profile.medicalStability()));
            profile.setBloodLevel(Math.max(35.0f, profile.bloodLevel()));
            recompute(player, true);
        }

        profile.touch();
        sendPatientSnapshot(player);
        syncSessionsViewing(player, false);
    }
}
