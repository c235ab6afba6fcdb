// Stand-in for Minecraft's ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) {
        super(false, server);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<class_3222> method_18456() {
        return (List<class_3222>) super.method_18456();
    }
}
