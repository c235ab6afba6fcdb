// Stand-in for Fabric Loader's launcher and a dedicated server: boots the mods, runs the host.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.server.MinecraftServer;

/**
 * Boots the mods, connects the named players (the first is the local client), ticks 20 times a
 * second and runs each line of standard input as a console command; at its end, stops and exits.
 */
public final class StandInLauncher {
    private static boolean booted;

    private StandInLauncher() {
    }

    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        for (JsonObject mod : ModJsons.all()) {
            for (String name : ModJsons.strings(mod.getAsJsonObject("entrypoints"), "main", "value")) {
                create(name, ModInitializer.class).onInitialize();
            }
        }
        for (JsonObject mod : ModJsons.all()) {
            for (String name : ModJsons.strings(mod.getAsJsonObject("entrypoints"), "client", "value")) {
                create(name, ClientModInitializer.class).onInitializeClient();
            }
        }
    }

    public static MinecraftServer start(String... names) {
        boot();
        MinecraftServer server = new MinecraftServer();
        for (String name : names) {
            server.connect(name);
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
        thread.scheduleAtFixedRate(() -> guarded(server::tick), 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Stand-in server started with " + String.join(", ", args) + "; reading commands from standard input");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.strip();
            if (!command.isEmpty()) {
                thread.execute(() -> guarded(() -> server.method_3734().method_44252(server.method_3739(), command)));
            }
        }
        Thread.sleep(250);
        thread.submit(() -> guarded(server::stop)).get();
        thread.shutdownNow();
        System.out.flush();
        System.exit(0);
    }

    /**
     * A throwing tick or command only prints the error and ticking goes on, whereas a real server
     * stops with a crash report when a tick fails.
     */
    private static void guarded(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException | Error e) {
            System.out.println("Error: " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Only a class with a no-argument constructor works, and any adapter field is ignored; Fabric
     * Loader's default adapter also takes field and method references.
     */
    private static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
