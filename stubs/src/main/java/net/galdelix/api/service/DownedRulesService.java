// Stand-in for the companion API mod's DownedRulesService.
package net.galdelix.api.service;

import net.minecraft.class_3222;

public interface DownedRulesService {
    Snapshot snapshot(class_3222 player);

    void apply(class_3222 sender, boolean enabled, int bleedOutSeconds, int reviveSeconds);

    record Snapshot(boolean enabled, int bleedOutSeconds, int reviveSeconds) {
    }
}
