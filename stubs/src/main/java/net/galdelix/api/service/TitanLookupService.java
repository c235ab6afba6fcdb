// Stand-in for the companion API mod's TitanLookupService: only the members the mod calls.
package net.galdelix.api.service;

import net.minecraft.class_1297;

@FunctionalInterface
public interface TitanLookupService {
    /** Nothing is a titan. */
    TitanLookupService NONE = entity -> false;

    boolean isTitan(class_1297 entity);
}
