// Stand-in for the companion API mod's DownedService.
package net.galdelix.api.service;

import net.minecraft.class_1657;

@FunctionalInterface
public interface DownedService {
    boolean isDowned(class_1657 player);
}
