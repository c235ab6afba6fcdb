// Stand-in for the companion API mod's ViewSuppressionService: only the members the mod calls.
package net.galdelix.api.service;

import net.minecraft.class_1657;

@FunctionalInterface
public interface ViewSuppressionService {
    /** Nothing is suppressed. */
    ViewSuppressionService NONE = (player, overlay) -> false;

    boolean shouldSuppress(class_1657 player, Overlay overlay);

    enum Overlay {
        MEDICAL_TRAUMA
    }
}
