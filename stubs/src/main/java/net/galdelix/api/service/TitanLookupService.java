// Stand-in for the companion API mod's TitanLookupService.
package net.galdelix.api.service;

import net.minecraft.class_1297;

@FunctionalInterface
public interface TitanLookupService {
    TitanLookupService NONE = entity -> false;

    boolean isTitan(class_1297 entity);
}
