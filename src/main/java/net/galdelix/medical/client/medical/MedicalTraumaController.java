/*
 * Drives client-side trauma feedback from the local patient's medical view. Each client tick, tick
 * turns bleeding, blood level, pain, medical state and concussion into 0–1 targets and eases
 * shared static fields toward them. It also decays the impact kick and runs blood-leak particles
 * and heartbeat and breathing sounds. onImpact, fed by MedicalTraumaPacket, adds impact blood, a
 * camera kick and a countdown that chooses which body part the pain edge marks. render and the
 * camera offset methods only read these fields, so they show whatever the last tick or impact
 * left, and reset zeroes most of them.
 */
package net.galdelix.medical.client.medical;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.api.service.TitanLookupService;
import net.galdelix.api.service.ViewSuppressionService;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.medical.MedicalState;
import net.galdelix.medical.network.MedicalTraumaPacket;

public final class MedicalTraumaController {
    private static final class_2960 VIGNETTE = class_2960.method_60656(
            "textures/misc/vignette.png");
    private static final class_2960 BLOOD_OVERLAY = class_2960.method_60655(
            "galdelix", "textures/gui/medical/blood_overlay.png");
    /**
     * Fractional leak budget per player UUID, kept only for players in the current world's player
     * list and pruned every tick.
     */
    private static final Map<UUID, Float> PARTICLE_ACCUMULATORS = new HashMap<>();

    /**
     * These levels are normalised to 0–1 and eased toward their targets by tick, so effects fade
     * in and out instead of jumping.
     */
    private static float externalBleeding;
    private static float internalBleeding;
    private static float bloodLoss;
    private static float pain;
    private static float critical;
    private static float concussion;
    private static float bloodResidue;
    private static float impactBlood;
    private static float impactYaw;
    private static float impactPitch;
    /**
     * Countdown after an impact; while positive, the pain edge marks impactPart instead of the
     * patient's most painful part.
     */
    private static int impactTicks;
    private static int heartbeatTicks;
    private static int breathingTicks;
    /**
     * Only ever incremented, so it serves as the phase clock for the pain pulse and concussion
     * sway.
     */
    private static long visualTicks;
    private static BodyPart impactPart = BodyPart.TORSO;

    private MedicalTraumaController() {
    }

    /**
     * Bails out without a player or world, so the fields and visualTicks freeze while no game is
     * running.
     */
    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        visualTicks++;
        MedicalClientState.PatientView view = MedicalClientState.patient();
        // Scales raw values into 0–1 targets, e.g. externalBleeding 0.55 gives 0.5, and blood
        // level 72.5 gives (100 - 72.5) / 55 = 0.5; any level at or below 45 gives 1.
        float nextExternal = class_3532.method_15363(view.externalBleeding() / 1.1F,
                0.0F, 1.0F);
        float nextInternal = class_3532.method_15363(view.internalBleeding() / 0.8F,
                0.0F, 1.0F);
        float nextBloodLoss = class_3532.method_15363((100.0F - view.bloodLevel()) / 55.0F, 0.0F, 1.0F);
        float nextPain = class_3532.method_15363(view.highestPain() / 100.0F, 0.0F, 1.0F);
        float nextCritical = switch (view.state()) {
            case CRITICAL -> 0.86F;
            case UNCONSCIOUS -> 1.0F;
            case UNSTABLE -> 0.46F;
            default -> 0.0F;
        };

        // Each speed is the fraction of the remaining gap closed per tick. With speed 0.12 from 0
        // toward 1 the value goes 0.12, then 0.2256, so internal bleeding (0.055) and blood loss
        // (0.035) react more slowly than external bleeding.
        externalBleeding = approach(externalBleeding, nextExternal, 0.12F);
        internalBleeding = approach(internalBleeding, nextInternal, 0.055F);
        bloodLoss = approach(bloodLoss, nextBloodLoss, 0.035F);
        pain = approach(pain, nextPain, 0.10F);
        critical = approach(critical, nextCritical, 0.06F);
        concussion = approach(concussion, view.concussion() ? 1.0F : 0.0F, 0.045F);
        // Residue rises at once to 72% of current bleeding but only fades by 0.6% per tick once
        // bleeding stops, leaving a lingering stain.
        if (nextExternal > 0.0F) {
            bloodResidue = Math.max(bloodResidue, nextExternal * 0.72F);
        } else {
            bloodResidue *= 0.994F;
        }
        // Impact blood and the camera kick decay geometrically, so a hit's effect dies out within
        // a few dozen ticks without further packets.
        impactBlood *= 0.955F;
        impactYaw *= 0.80F;
        impactPitch *= 0.78F;
        if (impactTicks > 0) {
            impactTicks--;
        }
        tickBloodParticles(client);
        tickAudio(client);
    }

    public static void onImpact(MedicalTraumaPacket packet) {
        // Intensity is clamped to 0–1. At 0.5 the pain edge holds the hit part for at least 12 + 9
        // = 21 ticks; max keeps a longer countdown already running.
        float strength = class_3532.method_15363(packet.intensity(), 0.0F, 1.0F);
        impactPart = BodyPart.byId(packet.bodyPart()).orElse(BodyPart.TORSO);
        impactTicks = Math.max(impactTicks, 12 + Math.round(strength * 18.0F));
        // External blood 0.55 gives an impact blood level of 0.30 + 0.5 * 0.70 = 0.65 and raises
        // residue to at least 0.468.
        if (packet.externalBlood() > 0.001F) {
            impactBlood = Math.max(impactBlood,
                    class_3532.method_15363(0.30F + packet.externalBlood() / 1.1F * 0.70F,
                            0.0F, 1.0F));
            bloodResidue = Math.max(bloodResidue, impactBlood * 0.72F);
        }
        // A hit from 90° pushes yaw by sin = 1, so +1.2 at strength 0.5. Pitch always goes down:
        // from 0° by (0.70 + 0.65) * 0.5 * 1.75 ≈ 1.18, and from behind the cosine term turns
        // negative, so the 0.35 floor applies.
        double direction = Math.toRadians(packet.relativeDirection());
        impactYaw += (float) Math.sin(direction) * strength * 2.4F;
        impactPitch -= Math.max(0.35F, (float) Math.cos(direction) * 0.70F + 0.65F) * strength * 1.75F;
    }

    public static void render(class_332 graphics, class_9779 deltaTracker) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || suppressForTitan(player)) {
            return;
        }
        int width = graphics.method_51421();
        int height = graphics.method_51443();
        // The configured intensity scales every layer, and at zero nothing is drawn.
        float effects = class_3532.method_15363(MedicalConfig.CLIENT.medicalEffectIntensity, 0.0F, 1.0F);
        if (effects <= 0.001F) {
            return;
        }
        // The gray wash and vignette follow the worst of internal bleeding, weighted blood loss
        // and critical state, e.g. collapse 0.5 at full effects gives wash alpha 12 + 21 = 33.
        float collapse = Math.max(internalBleeding, Math.max(bloodLoss * 0.82F, critical));
        if (MedicalConfig.CLIENT.medicalScreenDistortion && collapse > 0.015F) {
            int washAlpha = Math.round((12.0F + 42.0F * collapse) * effects);
            graphics.method_25294(0, 0, width, height, (washAlpha << 24) | 0x706d69);
            drawVignette(graphics, width, height, collapse * effects,
                    0.035F, 0.025F, 0.025F, 0.80F);
        }
        // Unconsciousness adds a near-opaque black layer (alpha 190 at full effects) on top of the
        // wash.
        if (MedicalClientState.patient().state() == MedicalState.UNCONSCIOUS) {
            int alpha = Math.round(190.0F * effects);
            graphics.method_25294(0, 0, width, height, alpha << 24);
        }

        if (MedicalConfig.CLIENT.medicalBloodEffects) {
            // The overlay shows whichever is strongest: a fresh impact, current bleeding or fading
            // residue. Its alpha is capped at 0.82 so the screen never fully reddens.
            float visibleBlood = Math.max(impactBlood,
                    Math.max(externalBleeding * 0.55F, bloodResidue * 0.46F));
            if (visibleBlood > 0.01F) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F,
                        class_3532.method_15363(visibleBlood * effects, 0.0F, 0.82F));
                graphics.method_25293(BLOOD_OVERLAY, 0, 0, width, height, 0.0F, 0.0F,
                        1254, 1254, 1254, 1254);
                // Shader colour is restored right away because the pain edge and other later draws
                // would otherwise inherit the blood alpha.
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }

        // Pain edge pulses faster and stronger the more pain there is
        float pulse = (0.5F + 0.5F * (float) Math.sin(visualTicks * (0.16F + pain * 0.16F)))
                * pain * effects;
        // Because pulse is at most pain times effects, pain below 0.16 never shows an edge.
        if (pulse > 0.16F) {
            drawPainEdge(graphics, width, height,
                    impactTicks > 0 ? impactPart : MedicalClientState.patient().highestPainPart(),
                    pulse);
        }
        // Leaves render state at defaults for whatever draws after this overlay.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Adds the decaying impact kick to a slow concussion sine sway. Motion-sensitive mode cuts the
     * result to 28%, and the raw configured intensity scales it.
     */
    public static float cameraYawOffset() {
        if (!cameraEnabled()) {
            return 0.0F;
        }
        float motionScale = MedicalConfig.CLIENT.medicalMotionSensitive ? 0.28F : 1.0F;
        float sway = (float) Math.sin(visualTicks * 0.105) * concussion * 0.62F;
        return (impactYaw + sway) * motionScale * MedicalConfig.CLIENT.medicalEffectIntensity;
    }

    /**
     * Uses cosine at a different rate than yaw, so the concussion sway traces a wandering loop
     * rather than a line.
     */
    public static float cameraPitchOffset() {
        if (!cameraEnabled()) {
            return 0.0F;
        }
        float motionScale = MedicalConfig.CLIENT.medicalMotionSensitive ? 0.28F : 1.0F;
        float sway = (float) Math.cos(visualTicks * 0.073) * concussion * 0.45F;
        return (impactPitch + sway) * motionScale * MedicalConfig.CLIENT.medicalEffectIntensity;
    }

    /**
     * Also false while the trauma overlay is suppressed for the player, which keeps camera shake
     * in step with the hidden overlay.
     */
    public static boolean cameraEnabled() {
        class_310 client = class_310.method_1551();
        return MedicalConfig.CLIENT.medicalCameraTrauma
                && client.field_1724 != null
                && !suppressForTitan(client.field_1724);
    }

    /**
     * Zeroes the smoothed levels, timers and particle budgets; impactPart keeps its last value.
     */
    public static void reset() {
        externalBleeding = 0.0F;
        internalBleeding = 0.0F;
        bloodLoss = 0.0F;
        pain = 0.0F;
        critical = 0.0F;
        concussion = 0.0F;
        bloodResidue = 0.0F;
        impactBlood = 0.0F;
        impactYaw = 0.0F;
        impactPitch = 0.0F;
        impactTicks = 0;
        heartbeatTicks = 0;
        breathingTicks = 0;
        visualTicks = 0;
        PARTICLE_ACCUMULATORS.clear();
    }

    /**
     * Turning blood effects off drops all budgets, so leaks restart from zero when re-enabled.
     */
    private static void tickBloodParticles(class_310 client) {
        if (!MedicalConfig.CLIENT.medicalBloodEffects) {
            PARTICLE_ACCUMULATORS.clear();
            return;
        }
        float particleScale = class_3532.method_15363(MedicalConfig.CLIENT.medicalParticleIntensity,
                0.0F, 2.0F);
        Set<UUID> visible = new HashSet<>();
        for (class_1657 player : client.field_1687.method_18456()) {
            visible.add(player.method_5667());
            // The local player uses the higher of the shared rate and its own patient view, so its
            // own bleeding leaks even before the shared rate catches up.
            float rate = MedicalBleedingState.rate(player.method_5667());
            if (player == client.field_1724) {
                rate = Math.max(rate, MedicalClientState.patient().externalBleeding());
            }
            if (rate <= 0.001F || particleScale <= 0.001F) {
                PARTICLE_ACCUMULATORS.remove(player.method_5667());
                continue;
            }
            // Fractional particle budget carried across ticks, at most 3 leaks per tick
            float accumulator = PARTICLE_ACCUMULATORS.getOrDefault(player.method_5667(), 0.0F)
                    + Math.min(0.68F, rate * 0.24F * particleScale);
            int emitted = 0;
            while (accumulator >= 1.0F && emitted < 3) {
                accumulator -= 1.0F;
                emitted++;
                MedicalBloodParticleEmitter.spawnLeak(player, rate);
            }
            PARTICLE_ACCUMULATORS.put(player.method_5667(), accumulator);
        }
        // Drops budgets of players who left the player list so the map cannot grow without bound.
        PARTICLE_ACCUMULATORS.keySet().retainAll(visible);
    }

    private static void tickAudio(class_310 client) {
        if (!MedicalConfig.CLIENT.medicalAudioEnabled || suppressForTitan(client.field_1724)) {
            return;
        }
        // The heartbeat starts above danger 0.14. At danger 0.5 it plays at pitch 0.79 and volume
        // 0.44, then waits 23 ticks; higher danger beats faster, lower and louder.
        float danger = Math.max(internalBleeding, Math.max(bloodLoss, critical));
        float volumeScale = class_3532.method_15363(MedicalConfig.CLIENT.medicalAudioVolume, 0.0F, 1.5F);
        if (danger > 0.14F && --heartbeatTicks <= 0) {
            client.method_1483().method_4873(class_1109.method_24877(
                    class_3417.field_38068,
                    class_3532.method_16439(danger, 0.91F, 0.67F),
                    (0.18F + danger * 0.52F) * volumeScale));
            heartbeatTicks = Math.max(10, Math.round(class_3532.method_16439(danger, 34.0F, 12.0F)));
        }
        // Breathing needs high danger or strong pain and repeats every 48–71 ticks, randomised so
        // it does not lock to the heartbeat.
        if ((danger > 0.58F || pain > 0.72F) && --breathingTicks <= 0) {
            client.method_1483().method_4873(class_1109.method_24877(
                    class_3417.field_14726,
                    class_3532.method_16439(danger, 1.05F, 0.78F),
                    (0.10F + danger * 0.18F) * volumeScale));
            breathingTicks = 48 + client.field_1687.field_9229.method_43048(24);
        }
    }

    /**
     * Draws the vignette texture tinted by the given colour, with alpha intensity * maxAlpha
     * capped at maxAlpha. Depth testing and writes are switched off during the draw and restored
     * afterwards.
     */
    private static void drawVignette(class_332 graphics, int width, int height,
            float intensity, float red, float green, float blue, float maxAlpha) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(red, green, blue,
                class_3532.method_15363(intensity * maxAlpha, 0.0F, maxAlpha));
        graphics.method_25291(VIGNETTE, 0, 0, -90, 0.0F, 0.0F,
                width, height, width, height);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * Paints a translucent red strip on the screen side matching the body part, at most alpha 42.
     * Its thickness is the smaller screen side divided by 26, never under 7; torso marks both
     * sides.
     */
    private static void drawPainEdge(class_332 graphics, int width, int height,
            BodyPart part, float amount) {
        int alpha = Math.round(class_3532.method_15363(amount, 0.0F, 1.0F) * 42.0F);
        int color = (alpha << 24) | 0x8b1818;
        int edge = Math.max(7, Math.min(width, height) / 26);
        switch (part) {
            case HEAD -> graphics.method_25294(0, 0, width, edge, color);
            case LEFT_ARM -> graphics.method_25294(0, height / 5, edge, height * 4 / 5, color);
            case RIGHT_ARM -> graphics.method_25294(width - edge, height / 5, width, height * 4 / 5, color);
            case LEFT_LEG -> graphics.method_25294(0, height - edge, width / 2, height, color);
            case RIGHT_LEG -> graphics.method_25294(width / 2, height - edge, width, height, color);
            case TORSO -> {
                graphics.method_25294(0, height / 5, edge, height * 4 / 5, color);
                graphics.method_25294(width - edge, height / 5, width, height * 4 / 5, color);
            }
            default -> {
            }
        }
    }

    /**
     * Moves current a fixed fraction of the way toward target; speed 1 would jump straight there.
     */
    private static float approach(float current, float target, float speed) {
        return current + (target - current) * speed;
    }

    /**
     * Falls back to the NONE services when none are registered. Suppresses when the view service
     * asks to hide the medical trauma overlay, or when the entity the player rides is one that
     * TitanLookupService reports as a titan.
     */
    private static boolean suppressForTitan(class_746 player) {
        ViewSuppressionService suppression = SpringDaoServices.getOrDefault(
                ViewSuppressionService.class, ViewSuppressionService.NONE);
        TitanLookupService titans = SpringDaoServices.getOrDefault(
                TitanLookupService.class, TitanLookupService.NONE);
        return suppression.shouldSuppress(player, ViewSuppressionService.Overlay.MEDICAL_TRAUMA)
                || player.method_5854() instanceof class_1309 vehicle && titans.isTitan(vehicle);
    }
}
