/*
 * Registers the medical mod's bed block, supply items, network payloads, commands and cross-mod
 * services. The static fields register their block and items while the class loads, before
 * onInitialize runs. onInitialize then loads the config, switches the system off and binds payload
 * codecs and receivers. It also registers the downed and medical handlers, a disconnect hook, item
 * group entries and commands. Finally it registers four SpringDaoServices implementations, which
 * let other code query downed state, read and change the downed game rules, pass damage to
 * MedicalManager, and hide limbs marked missing.
 */
package net.galdelix.medical;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.galdelix.api.SpringDaoApiMod;
import net.galdelix.api.service.DownedRulesService;
import net.galdelix.api.service.DownedService;
import net.galdelix.api.service.LimbVisibilityService;
import net.galdelix.api.service.MedicalDamageService;
import net.galdelix.api.service.SpringDaoServices;
import net.galdelix.medical.command.MedicalCommand;
import net.galdelix.medical.command.MedicalPasswordCommand;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.handler.DownedPlayerHandler;
import net.galdelix.medical.item.MedicalSupplyItem;
import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.medical.DamageCause;
import net.galdelix.medical.medical.MedicalBedBlock;
import net.galdelix.medical.medical.MedicalDamageContext;
import net.galdelix.medical.medical.MedicalManager;
import net.galdelix.medical.medical.PlayerMedicalData;
import net.galdelix.medical.network.GiveUpDownedPacket;
import net.galdelix.medical.network.MedicalActionPacket;
import net.galdelix.medical.network.MedicalBleedingSyncPacket;
import net.galdelix.medical.network.MedicalClosePacket;
import net.galdelix.medical.network.MedicalLimbSyncPacket;
import net.galdelix.medical.network.MedicalPatientSyncPacket;
import net.galdelix.medical.network.MedicalSnapshotPacket;
import net.galdelix.medical.network.MedicalTraumaPacket;
import net.galdelix.medical.network.ReviveIntentPacket;
import net.galdelix.medical.network.SyncDownedStatePacket;

public final class SpringDaoMedicalMod implements ModInitializer {
    public static final String MOD_ID = "galdelix_medical";
    /**
     * Every registry id in this class comes from SpringDaoApiMod.id; MOD_ID is not used for them.
     * This field must stay above MEDICAL_BED_ITEM, because static fields initialize in source
     * order and the item reads MEDICAL_BED when it is built; swapping them would hand the item a
     * null block.
     */
    public static final class_2248 MEDICAL_BED = class_2378.method_10230(class_7923.field_41175, SpringDaoApiMod.id("medical_bed"),
            new MedicalBedBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9632(1.6F).method_22488()));
    /**
     * The placeable item shares the "medical_bed" id with the block and has a maximum stack size
     * of 16.
     */
    public static final class_1792 MEDICAL_BED_ITEM = class_2378.method_10230(class_7923.field_41178, SpringDaoApiMod.id("medical_bed"),
            new class_1747(MEDICAL_BED, new class_1792.class_1793().method_7889(16)));
    /**
     * Each supply call registers one MedicalSupplyItem whose maximum stack size is the second
     * argument. BANDAGE stacks to 32, and single-use tools such as SCALPEL are capped at 1.
     */
    public static final class_1792 SALINE_SOLUTION = supply("saline_solution", 16);
    public static final class_1792 ICE_PACK = supply("ice_pack", 16);
    public static final class_1792 BURN_CREAM = supply("burn_cream", 16);
    public static final class_1792 BANDAGE = supply("bandage", 32);
    public static final class_1792 BLOODY_BANDAGE = supply("bloody_bandage", 32);
    public static final class_1792 SPLINT = supply("splint", 16);
    public static final class_1792 STITCHING_HOOKS = supply("stitching_hooks", 1);
    public static final class_1792 SURGICAL_DRAIN = supply("surgical_drain", 1);
    public static final class_1792 SCALPEL = supply("scalpel", 1);
    public static final class_1792 MEDICAL_TONGS = supply("medical_tongs", 1);
    public static final class_1792 CAUTERIZING_METAL = supply("cauterizing_metal", 1);
    public static final class_1792 CAUTERIZING_METAL_HOT = supply("cauterizing_metal_hot", 1);
    public static final class_1792 MEDICAL_GLOVES = supply("medical_gloves", 1);
    public static final class_1792 MEDICAL_KIT = supply("medical_kit", 1);
    public static final class_1792 FIELD_MEDIC_BAG = supply("field_medic_bag", 1);
    public static final class_1792 BLOOD_BOTTLE = supply("blood_bottle", 8);
    public static final class_1792 BLOOD_BOTTLE_EMPTY = supply("blood_bottle_empty", 8);

    @Override
    public void onInitialize() {
        // The config must be loaded before enabled is overwritten on the next lines; otherwise the
        // loaded value would replace the forced false.
        MedicalConfig.load();
        // The medical system always starts disabled, whatever the loaded config says.
        MedicalConfig.SERVER.enabled = false;
        registerPayloads();
        // Registers the downed handler before the medical manager, ahead of the services below
        // that call into both.
        DownedPlayerHandler.register();
        MedicalManager.register();
        // Every disconnect passes the leaving player, taken from the connection handler, to
        // DownedPlayerHandler.onDisconnect.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> DownedPlayerHandler.onDisconnect(handler.method_32311()));
        // Items appear in the group in the order they are added here, and a newly registered item
        // shows up only if it is also added to this list.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(MEDICAL_BED_ITEM); entries.method_45421(SALINE_SOLUTION); entries.method_45421(ICE_PACK);
            entries.method_45421(BURN_CREAM); entries.method_45421(BANDAGE); entries.method_45421(BLOODY_BANDAGE);
            entries.method_45421(SPLINT); entries.method_45421(STITCHING_HOOKS); entries.method_45421(SURGICAL_DRAIN);
            entries.method_45421(SCALPEL); entries.method_45421(MEDICAL_TONGS); entries.method_45421(CAUTERIZING_METAL); entries.method_45421(CAUTERIZING_METAL_HOT); entries.method_45421(MEDICAL_GLOVES); entries.method_45421(MEDICAL_KIT); entries.method_45421(FIELD_MEDIC_BAG);
            entries.method_45421(BLOOD_BOTTLE); entries.method_45421(BLOOD_BOTTLE_EMPTY);
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // MedicalCommand adds its children to the "galdelix" builder before
            // dispatcher.register. Brigadier builds the node tree from the builder at that call,
            // so children added afterwards would not be part of the command.
            var root = class_2170.method_9247("galdelix"); MedicalCommand.register(root); dispatcher.register(root);
            // This command is registered straight on the dispatcher, not under the "galdelix"
            // root.
            MedicalPasswordCommand.register(dispatcher);
        });
        // Returns false for any entity that is not a class_3222, so only those players can be
        // reported as downed.
        SpringDaoServices.register(DownedService.class, player -> player instanceof class_3222 serverPlayer && DownedPlayerHandler.isDowned(serverPlayer));
        SpringDaoServices.register(DownedRulesService.class, new DownedRulesService() {
            // Reads the three downed rules live from the player's world on each call: whether
            // revive is on, the bleed-out seconds and the revive seconds. No clamping happens
            // here.
            public Snapshot snapshot(class_3222 player) { var rules = player.method_51469().method_8450(); return new Snapshot(rules.method_8355(DownedPlayerHandler.PLAYER_REVIVE), rules.method_8356(DownedPlayerHandler.PLAYER_BLEED_OUT_SECONDS), rules.method_8356(DownedPlayerHandler.PLAYER_REVIVE_SECONDS)); }
            public void apply(class_3222 sender, boolean enabled, int bleedOutSeconds, int reviveSeconds) {
                var rules = sender.method_51469().method_8450();
                rules.method_20746(DownedPlayerHandler.PLAYER_REVIVE).method_20758(enabled, sender.method_5682());
                // Bleed-out time is clamped to 5 through 600 seconds and revive time to 1 through
                // 300. For example, a request of 0 and 1000 stores 5 and 300.
                rules.method_20746(DownedPlayerHandler.PLAYER_BLEED_OUT_SECONDS).method_35236(Math.clamp(bleedOutSeconds, 5, 600), sender.method_5682());
                rules.method_20746(DownedPlayerHandler.PLAYER_REVIVE_SECONDS).method_35236(Math.clamp(reviveSeconds, 1, 300), sender.method_5682());
            }
        });
        SpringDaoServices.register(MedicalDamageService.class, new MedicalDamageService() {
            // Both the incoming amount and the confirmed amount are forwarded unchanged to
            // MedicalManager.
            public void recordDamage(class_3222 player, class_1282 source, float incomingDamage, float confirmedDamage) { MedicalManager.onConfirmedDamage(player, source, incomingDamage, confirmedDamage); }
            public boolean withImpact(Cause cause, class_243 hitLocation, BooleanSupplier damageCall) {
                // The switch has no default, so every Cause constant must map to a DamageCause.
                // Adding a constant to Cause fails compilation here until a case is written for
                // it.
                DamageCause medicalCause = switch (cause) { case GUNSHOT -> DamageCause.GUNSHOT; case TITAN_BITE -> DamageCause.TITAN_BITE; };
                // Returns whatever MedicalDamageContext.withImpact returns for the mapped cause,
                // hit location and damage call.
                return MedicalDamageContext.withImpact(medicalCause, hitLocation, damageCall);
            }
        });
        SpringDaoServices.register(LimbVisibilityService.class, (entity, limb) -> {
            // Entities that are not class_1657 instances always report every limb as visible.
            if (!(entity instanceof class_1657 player)) return true;
            // Each limb maps one-to-one to the BodyPart of the same name; like the cause switch, a
            // new limb constant needs a case here.
            var bodyPart = switch (limb) { case HEAD -> BodyPart.HEAD; case TORSO -> BodyPart.TORSO; case LEFT_ARM -> BodyPart.LEFT_ARM; case RIGHT_ARM -> BodyPart.RIGHT_ARM; case LEFT_LEG -> BodyPart.LEFT_LEG; case RIGHT_LEG -> BodyPart.RIGHT_LEG; };
            // A limb is hidden only when the player's medical data marks that body part missing.
            // For example, a missing LEFT_LEG returns false for LEFT_LEG and true for every other
            // limb.
            return !PlayerMedicalData.get(player).body(bodyPart).missing();
        });
    }

    /**
     * Registers a MedicalSupplyItem under the given id with stackSize as its maximum stack and
     * returns it, so each constant above holds the registered instance.
     */
    private static class_1792 supply(String id, int stackSize) { return class_2378.method_10230(class_7923.field_41178, SpringDaoApiMod.id(id), new MedicalSupplyItem(new class_1792.class_1793().method_7889(stackSize))); }

    /**
     * Four payloads travel client to server and each of them gets a server receiver. The six
     * server-to-client types are only registered so they can be encoded when the server sends
     * them.
     */
    private static void registerPayloads() {
        PayloadTypeRegistry.playC2S().register(ReviveIntentPacket.TYPE, ReviveIntentPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(GiveUpDownedPacket.TYPE, GiveUpDownedPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(MedicalActionPacket.TYPE, MedicalActionPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(MedicalClosePacket.TYPE, MedicalClosePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncDownedStatePacket.TYPE, SyncDownedStatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(MedicalPatientSyncPacket.TYPE, MedicalPatientSyncPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(MedicalSnapshotPacket.TYPE, MedicalSnapshotPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(MedicalLimbSyncPacket.TYPE, MedicalLimbSyncPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(MedicalBleedingSyncPacket.TYPE, MedicalBleedingSyncPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(MedicalTraumaPacket.TYPE, MedicalTraumaPacket.CODEC);
        // Each receiver is bound after all types have been registered above, so every codec is
        // known before any handler is attached.
        ServerPlayNetworking.registerGlobalReceiver(ReviveIntentPacket.TYPE, ReviveIntentPacket::handle);
        ServerPlayNetworking.registerGlobalReceiver(GiveUpDownedPacket.TYPE, GiveUpDownedPacket::handle);
        ServerPlayNetworking.registerGlobalReceiver(MedicalActionPacket.TYPE, MedicalActionPacket::handle);
        ServerPlayNetworking.registerGlobalReceiver(MedicalClosePacket.TYPE, MedicalClosePacket::handle);
    }
}
