// Stand-in for Minecraft's CommandManager (intermediary class_2170).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.impl.HostEvents;

public final class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<UUID, Integer> treeSends = new HashMap<>();

    public class_2170(class_5364 environment) {
        HostEvents.registerCommands(dispatcher, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public void method_9241(class_3222 player) {
        // Only counts calls per player UUID; the real method sends the player a command tree
        // packet.
        treeSends.merge(player.method_5667(), 1, Integer::sum);
    }

    public int treeSends(class_3222 player) {
        return treeSends.getOrDefault(player.method_5667(), 0);
    }

    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Sends a fixed English literal, where the real manager sends a translatable failure
            // message.
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    public enum class_5364 {
        field_25419,
        field_25420,
        field_25421
    }
}
