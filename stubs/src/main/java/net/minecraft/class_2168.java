// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** Feedback and errors go to the player's messages (console: printed), and all to feedback(), errors prefixed "Error: ". */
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

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // broadcastToOps is ignored, while the real source also relays the message to operators
        // when it is set.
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

    public List<String> feedback() {
        return feedback;
    }
}
