/*
 * Holds the mod's server and client settings as two public static objects that start with built-in
 * defaults and are replaced by load() with values read from JSON files in a "galdelix" folder
 * under the Fabric config directory. Only the "medical" member of the server file is used, while
 * the client file is parsed whole. MedicalCommand reads SERVER.enabled directly, so a successful
 * load affects every later read of SERVER or CLIENT.
 */
package net.galdelix.medical.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.galdelix.api.SpringDaoApiMod;

public final class MedicalConfig {
    private static final Gson GSON = new Gson();
    private static final Path DIRECTORY = FabricLoader.getInstance().getConfigDir().resolve("galdelix");

    /**
     * Not final: load() swaps in a new instance, so callers should read MedicalConfig.SERVER each
     * time rather than keep an older reference.
     */
    public static Server SERVER = new Server();
    public static Client CLIENT = new Client();

    private MedicalConfig() {
    }

    /**
     * Both files are optional, and a missing file leaves the current object untouched. One try
     * block covers both reads, so an error in the server file is logged and the client file is
     * then not read, while a server value already assigned stays in place.
     */
    public static void load() {
        try {
            Path serverPath = DIRECTORY.resolve("server_config.json");
            if (Files.exists(serverPath)) {
                try (Reader reader = Files.newBufferedReader(serverPath)) {
                    // getAsJsonObject throws if the file's top level is not an object; the catch
                    // below logs that case.
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    if (root.has("medical")) {
                        // Gson builds Server through its no-argument constructor, so keys missing
                        // from the JSON keep the defaults below; a JSON null yields null, which
                        // the check skips.
                        Server loaded = GSON.fromJson(root.get("medical"), Server.class);
                        if (loaded != null) {
                            SERVER = loaded;
                        }
                    }
                }
            }
            Path clientPath = DIRECTORY.resolve("client_config.json");
            if (Files.exists(clientPath)) {
                try (Reader reader = Files.newBufferedReader(clientPath)) {
                    Client loaded = GSON.fromJson(reader, Client.class);
                    if (loaded != null) {
                        CLIENT = loaded;
                    }
                }
            }
        } catch (Exception exception) {
            SpringDaoApiMod.LOGGER.error("Unable to load GaldeLix Medical settings", exception);
        }
    }

    /**
     * These defaults apply when no file or key overrides them; enabled starts false, which keeps
     * the medical command subtree unavailable until it becomes true.
     */
    public static final class Server {
        public boolean enabled = false;
        public boolean debugLogging = false;
        public boolean operatorsCanTreat = true;
        public boolean clearInjuriesOnDeath = true;
        public double baseInjuryChance = 0.12;
        public double damageChancePerHeart = 0.055;
        public double minimumInjuryDamage = 3.0;
        public double severeDamageThreshold = 8.0;
        public double lethalDamageThreshold = 14.0;
        public double dismembermentDamageThreshold = 24.0;
        public double fractureChance = 0.30;
        public double dislocationChance = 0.18;
        public double concussionChance = 0.32;
        public double lodgedBulletChance = 0.62;
        public double titanBiteDismembermentChance = 1.0;
        public double titanBiteInternalBleedingChance = 1.0;
        public double titanBiteInjuryCooldownSeconds = 5.0;
        public double painPerDamage = 1.8;
        public double lacerationBleedingPerSecond = 0.18;
        public double gunshotExternalBleedingPerSecond = 0.42;
        public double gunshotInternalBleedingPerSecond = 0.16;
        public double internalBleedingPerSecond = 0.50;
        public double dismembermentBleedingPerSecond = 1.10;
        /**
         * The four blood thresholds default to a descending order: weak 75, then severe 50,
         * critical 30 and unconscious 16.
         */
        public double bloodWeakThreshold = 75.0;
        public double bloodSevereThreshold = 50.0;
        public double bloodCriticalThreshold = 30.0;
        public double bloodUnconsciousThreshold = 16.0;
        public double unconsciousStabilityThreshold = 18.0;
        public double criticalStabilityThreshold = 34.0;
        public int criticalTimerSeconds = 180;
        public int treatmentStepSeconds = 1;
        public int hygieneCleanSeconds = 180;
        public int sessionTimeoutSeconds = 90;
        public double interactionRange = 4.0;
        public double fullTreatmentLocationRange = 2.75;
        public double rawFoodPoisoningChance = 0.20;
        public int foodPoisoningSeconds = 240;
        /**
         * The underscore is only a digit separator, so this default is 12000.
         */
        public int malnutritionTriggerTicks = 12_000;
        public int minorRecoverySeconds = 180;
        public int moderateRecoverySeconds = 600;
        public int lethalRecoverySeconds = 1_200;
    }

    public static final class Client {
        public boolean medicalHudEnabled = true;
        public float medicalHudScale = 1.0f;
        public float medicalEffectIntensity = 0.75f;
        public boolean medicalBloodEffects = true;
        public boolean medicalScreenDistortion = true;
        public boolean medicalCameraTrauma = true;
        public boolean medicalAudioEnabled = true;
        public boolean medicalMotionSensitive = false;
        public float medicalParticleIntensity = 1.0f;
        public float medicalAudioVolume = 1.0f;
    }
}
