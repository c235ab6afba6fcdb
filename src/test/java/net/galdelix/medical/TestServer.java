package net.galdelix.medical;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_1282;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * The mod in the stand-in host, as the start runs it: the config files are written before the
 * one boot of this JVM, then each test gets a new server with its named players (the first is the
 * local client). enable() turns the system on the only way a player can, with /medicalpassword.
 */
public final class TestServer implements AutoCloseable {
    static {
        try {
            Path dir = Files.createDirectories(Path.of("config", "galdelix"));
            // The file asks for enabled, which the start must ignore; food poisoning always hits.
            Files.writeString(dir.resolve("server_config.json"),
                    "{\"medical\": {\"enabled\": true, \"rawFoodPoisoningChance\": 1.0}, \"other\": 1}");
            Files.writeString(dir.resolve("client_config.json"),
                    "{\"medicalHudScale\": 1.5, \"medicalAudioVolume\": 0.5}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final MinecraftServer server;
    public final class_3222 first;
    public final class_3222 second;

    public TestServer(String... names) {
        server = StandInLauncher.start(names);
        first = server.method_3760().method_14566(names[0]);
        second = names.length > 1 ? server.method_3760().method_14566(names[1]) : null;
    }

    /** Medic (the local client) and Patient, with the system enabled. */
    public static TestServer enabled() {
        TestServer host = new TestServer("Medic", "Patient");
        host.console("/medicalpassword CHANGE_ME_PASSWORD");
        return host;
    }

    /** Runs a command as the console and returns the lines it printed. */
    public List<String> console(String command) {
        return run(server.method_3739(), command);
    }

    public List<String> run(class_2168 source, String command) {
        int before = source.feedback().size();
        server.method_3734().method_44252(source, command);
        return List.copyOf(source.feedback().subList(before, source.feedback().size()));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** The payloads of a type sent to a player so far. */
    public static <T extends class_8710> List<T> sent(class_3222 player, Class<T> type) {
        return ServerPlayNetworking.sent(player).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** A plain hit with the given damage type tags (class_8103 fields) and no attacker. */
    public static class_1282 damage(String name, java.util.Set<net.minecraft.class_6862<net.minecraft.class_8110>> tags) {
        return new class_1282(tags, name, null, null, null);
    }

    public UUID uuid(String name) {
        return server.method_3760().method_14566(name).method_5667();
    }

    @Override
    public void close() {
        server.stop();
    }
}
