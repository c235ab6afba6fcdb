// Stand-in for the companion API mod's SpringDaoApiMod.
package net.galdelix.api;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.galdelix.api.service.MedicalDamageService;
import net.galdelix.api.service.SpringDaoServices;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SpringDaoApiMod implements ModInitializer {
    public static final String MOD_ID = "galdelix";
    public static final Logger LOGGER = LoggerFactory.getLogger("galdelix_api");

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        class_2378.method_10230(class_7923.field_41180, id("blood"), new class_2400(false));
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
            if (entity instanceof class_3222 player) {
                MedicalDamageService service = SpringDaoServices.getOrDefault(MedicalDamageService.class, null);
                if (service != null) {
                    service.recordDamage(player, source, baseDamageTaken, damageTaken);
                }
            }
        });
    }
}
