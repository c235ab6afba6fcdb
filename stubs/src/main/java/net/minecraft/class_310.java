// Stand-in for Minecraft's MinecraftClient (intermediary class_310).
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * Minecraft runs the task at once when called on the client thread, while this stub always
     * queues it until runTasks is called.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public void setPlayer(class_746 player) {
        field_1724 = player;
    }

    public void setWorld(class_638 world) {
        field_1687 = world;
    }

    public void setNetworkHandler(class_634 handler) {
        networkHandler = handler;
    }
}
