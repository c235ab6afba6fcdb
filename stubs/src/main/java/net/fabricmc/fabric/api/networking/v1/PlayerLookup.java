// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        MinecraftServer server = entity.method_5682();
        List<class_3222> result = new ArrayList<>();
        if (server == null) {
            return result;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            // Any distance in the same world counts; Fabric API asks the entity tracker.
            if (player != entity && player.method_37908() == entity.method_37908()) {
                result.add(player);
            }
        }
        return result;
    }
}
