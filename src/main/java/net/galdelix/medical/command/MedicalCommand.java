/*
 * Registers an admin command tree under a "medical" node attached to the caller's root builder,
 * and sends each subcommand to a private handler that reads or changes one player's medical state
 * through MedicalManager, PlayerMedicalData and the player object. Each handler reports back to
 * the command source with a text message and returns a Brigadier result count. The whole subtree
 * is gated by a requires predicate that reads MedicalConfig.SERVER.enabled each time it is
 * checked, so it is usable only while that flag is true.
 */
package net.galdelix.medical.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.medical.InjuryInstance;
import net.galdelix.medical.medical.InjurySeverity;
import net.galdelix.medical.medical.InjuryType;
import net.galdelix.medical.medical.MedicalManager;
import net.galdelix.medical.medical.MedicalProfile;
import net.galdelix.medical.medical.PlayerMedicalData;

public final class MedicalCommand {
    private MedicalCommand() {
    }

    /**
     * Adds the subtree to root rather than to a dispatcher, so the full command path begins with
     * whatever literal the caller's root holds. Every leaf reads its target under the argument
     * name "player", and the handlers below receive values Brigadier has already parsed.
     */
    public static void register(LiteralArgumentBuilder<class_2168> root) {
        // The requires predicate covers every child node, so no source that fails either check can
        // run authorize, revoke, injury, clear, diagnose, blood or unconscious, or get suggestions
        // for them.
        root.then(class_2170.method_9247("medical")
                .requires(source -> source.method_9259(2) && MedicalConfig.SERVER.enabled)
                .then(class_2170.method_9247("authorize")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> setAuthorized(
                                        context.getSource(),
                                        class_2186.method_9315(context, "player"),
                                        true
                                ))))
                .then(class_2170.method_9247("revoke")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> setAuthorized(
                                        context.getSource(),
                                        class_2186.method_9315(context, "player"),
                                        false
                                ))))
                .then(class_2170.method_9247("injury")
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("bodyPart", StringArgumentType.word())
                                                .suggests((context, builder) -> class_2172.method_9264(
                                                        Arrays.stream(BodyPart.values()).map(BodyPart::id),
                                                        builder
                                                ))
                                                .then(class_2170.method_9244("injury", StringArgumentType.word())
                                                        .suggests((context, builder) -> class_2172.method_9264(
                                                                Arrays.stream(InjuryType.values()).map(InjuryType::id),
                                                                builder
                                                        ))
                                                        .executes(context -> addInjury(
                                                                context.getSource(),
                                                                class_2186.method_9315(context, "player"),
                                                                StringArgumentType.getString(context, "bodyPart"),
                                                                StringArgumentType.getString(context, "injury"),
                                                                null
                                                        ))
                                                        .then(class_2170.method_9244("severity", StringArgumentType.word())
                                                                .suggests((context, builder) -> class_2172.method_9264(
                                                                        Arrays.stream(InjurySeverity.values()).map(InjurySeverity::id),
                                                                        builder
                                                                ))
                                                                .executes(context -> addInjury(
                                                                        context.getSource(),
                                                                        class_2186.method_9315(context, "player"),
                                                                        StringArgumentType.getString(context, "bodyPart"),
                                                                        StringArgumentType.getString(context, "injury"),
                                                                        StringArgumentType.getString(context, "severity")
                                                                ))))))))
                .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> clear(
                                        context.getSource(),
                                        class_2186.method_9315(context, "player")))))
                .then(class_2170.method_9247("diagnose")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> diagnose(
                                        context.getSource(),
                                        class_2186.method_9315(context, "player")))))
                .then(class_2170.method_9247("blood")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f, 100.0f))
                                        .executes(context -> setBlood(
                                                context.getSource(),
                                                class_2186.method_9315(context, "player"),
                                                FloatArgumentType.getFloat(context, "value"))))))
                .then(class_2170.method_9247("unconscious")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                        .executes(context -> setUnconscious(
                                                context.getSource(),
                                                class_2186.method_9315(context, "player"),
                                                BoolArgumentType.getBool(context, "value"))))))
        );
    }

    /**
     * Adds the "galdelix.medic" tag string when authorized is true and removes it otherwise, then
     * reports which way it went; both branches return 1 without checking the outcome of either
     * call.
     */
    private static int setAuthorized(class_2168 source, class_3222 player, boolean authorized) {
        if (authorized) {
            player.method_5780("galdelix.medic");
        } else {
            player.method_5738("galdelix.medic");
        }
        // The opening words follow the flag: authorizing a player named Alex gives "Authorized
        // Alex", revoking gives "Revoked medical authorization for Alex".
        source.method_9226(() -> class_2561.method_43470((authorized ? "Authorized " : "Revoked medical authorization for ")
                + player.method_7334().getName()), true);
        return 1;
    }

    /**
     * Resolves the three ids to enum constants, rejects the call if any is unknown, and otherwise
     * delegates to MedicalManager.addAdminInjury and echoes the injury it returned. severityId is
     * null only when the command was typed without a severity, because the shorter branch in
     * register passes a literal null.
     */
    private static int addInjury(
            class_2168 source,
            class_3222 player,
            String bodyPartId,
            String injuryId,
            String severityId
    ) {
        // word() accepts any single word, not only the suggested ids, so these byId lookups can
        // miss and leave null.
        BodyPart part = BodyPart.byId(bodyPartId).orElse(null);
        InjuryType type = InjuryType.byId(injuryId).orElse(null);
        // With no severity given, the injury type's default is used; if the type itself is unknown
        // the severity stays null so the check below fails. An unknown explicit severity id also
        // becomes null rather than falling back to the default.
        InjurySeverity severity = severityId == null
                ? (type == null ? null : type.defaultSeverity())
                : InjurySeverity.byId(severityId).orElse(null);
        // All three are checked together, so the error cannot say which argument was wrong;
        // returning 0 reports failure to Brigadier without throwing.
        if (part == null || type == null || severity == null) {
            source.method_9213(class_2561.method_43470("Invalid body part, injury, or severity."));
            return 0;
        }
        // The message reads type, severity and body part from the returned instance rather than
        // from the parsed arguments.
        InjuryInstance added = MedicalManager.addAdminInjury(player, part, type, severity);
        source.method_9226(() -> class_2561.method_43470("Added " + added.type().id()
                + " (" + added.severity().id() + ") to "
                + player.method_7334().getName() + " / " + added.bodyPart().id()), true);
        return 1;
    }

    /**
     * Leaves all clearing to MedicalManager.clearAdmin and reports success with result 1 in every
     * case.
     */
    private static int clear(class_2168 source, class_3222 player) {
        MedicalManager.clearAdmin(player);
        source.method_9226(() -> class_2561.method_43470("Cleared medical state for " + player.method_7334().getName()), true);
        return 1;
    }

    /**
     * Changes nothing: prints the profile's state, blood level and stability, then one line per
     * injury, and returns the injury count, so 0 means none were listed.
     */
    private static int diagnose(class_2168 source, class_3222 player) {
        MedicalProfile profile = PlayerMedicalData.get(player);
        // Locale.ROOT fixes the decimal separator, so a blood level of 62.37 prints as "62.4"
        // whatever the server locale is.
        source.method_9226(() -> class_2561.method_43470("Medical state: " + profile.state().id()
                + ", blood=" + String.format(Locale.ROOT, "%.1f", profile.bloodLevel())
                + ", stability=" + String.format(Locale.ROOT, "%.1f", profile.medicalStability())), false);
        if (profile.allInjuries().isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No active injuries."), false);
        } else {
            // Each injury gets its own message in the iteration order of allInjuries, shaped like
            // "<part>: <type> / <severity> / stabilized=true / treated=false".
            profile.allInjuries().forEach(injury -> source.method_9226(() -> class_2561.method_43470(
                    injury.bodyPart().id() + ": " + injury.type().id() + " / " + injury.severity().id()
                            + " / stabilized=" + injury.stabilized()
                            + " / treated=" + injury.treated()), false));
        }
        // Brigadier hands this count back as the command result.
        return profile.allInjuries().size();
    }

    /**
     * value is already bounded to 0 through 100 by the float argument, so out-of-range input is
     * rejected during parsing before this runs. The echo prints the raw float, so an input of 40
     * shows as "40.0".
     */
    private static int setBlood(class_2168 source, class_3222 player, float value) {
        MedicalManager.setAdminBlood(player, value);
        source.method_9226(() -> class_2561.method_43470("Set blood level for " + player.method_7334().getName() + " to " + value), true);
        return 1;
    }

    /**
     * Passes the boolean straight through; whether the player is already in that state is not
     * checked here.
     */
    private static int setUnconscious(class_2168 source, class_3222 player, boolean value) {
        MedicalManager.setAdminUnconscious(player, value);
        source.method_9226(() -> class_2561.method_43470("Set unconscious=" + value + " for " + player.method_7334().getName()), true);
        return 1;
    }
}
