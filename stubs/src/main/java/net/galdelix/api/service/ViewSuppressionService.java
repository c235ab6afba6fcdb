// Stand-in for the companion API mod's ViewSuppressionService.
package net.galdelix.api.service;

import net.minecraft.class_1657;

@FunctionalInterface
public interface ViewSuppressionService {
    ViewSuppressionService NONE = (player, overlay) -> false;

    boolean shouldSuppress(class_1657 player, Overlay overlay);

    enum Overlay {
        MEDICAL_TRAUMA
    }
}
