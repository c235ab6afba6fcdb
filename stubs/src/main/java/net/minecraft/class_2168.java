// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): only the members the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command: an entity (null for the console), its permission level and server.
 * Feedback and errors go to the player's messages, or are printed for the console; every line
 * is also kept in feedback() (errors prefixed "Error: ").
 */
public final class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;
    private final String name;
    private final List<String> feedback = new ArrayList<>();

    public class_2168(MinecraftServer server, class_1297 entity, int level, String name) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.name = name;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    public String getName() {
        return name;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        send(message.get(), "");
    }

    public void method_9213(class_2561 message) {
        send(message, "Error: ");
    }

    private void send(class_2561 message, String prefix) {
        feedback.add(prefix + message.getString());
        if (entity instanceof class_1657 player) {
            player.method_7353(message, false);
        } else if (entity == null) {
            System.out.println(prefix + message.getString());
        }
    }

    /** Host: every feedback and error line sent to this source. */
    public List<String> feedback() {
        return feedback;
    }
}
