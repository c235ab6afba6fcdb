// Stand-in for the companion API mod's LimbVisibilityService.
package net.galdelix.api.service;

import net.minecraft.class_1297;

@FunctionalInterface
public interface LimbVisibilityService {
    boolean isVisible(class_1297 entity, Limb limb);

    enum Limb {
        HEAD,
        TORSO,
        LEFT_ARM,
        RIGHT_ARM,
        LEFT_LEG,
        RIGHT_LEG
    }
}
