/*
 * Registers a separate top-level command that takes one word and, when it equals the PASSWORD
 * constant, asks MedicalManager to activate the medical system for the source's server. Unlike the
 * medical subtree, its requires predicate does not read MedicalConfig.SERVER.enabled, so the
 * command is reachable while that flag is false.
 */
package net.galdelix.medical.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.galdelix.medical.config.MedicalConfig;
import net.galdelix.medical.medical.MedicalManager;

public final class MedicalPasswordCommand {
    private static final String PASSWORD = "CHANGE_ME_PASSWORD";

    private MedicalPasswordCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("medicalpassword")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("password", StringArgumentType.word())
                        .executes(context -> unlock(context.getSource(), StringArgumentType.getString(context, "password")))));
    }

    /**
     * Checks run in a fixed order: a wrong password fails with 0 before the enabled flag is read,
     * and an already-enabled system returns 1 without calling activateSystem again.
     */
    private static int unlock(class_2168 source, String password) {
        if (!PASSWORD.equals(password)) {
            source.method_9213(class_2561.method_43470("Incorrect medical system password."));
            return 0;
        }
        if (MedicalConfig.SERVER.enabled) {
            source.method_9226(() -> class_2561.method_43470("The medical and injury system is already enabled for this server session."), false);
            return 1;
        }
        MedicalManager.activateSystem(source.method_9211());
        source.method_9226(() -> class_2561.method_43470("Medical and injury system enabled for this server session."), true);
        return 1;
    }
}
