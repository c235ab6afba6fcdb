// Stand-in for Fabric API's PayloadTypeRegistry.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /**
     * Returns nothing, while Fabric API returns the registered type.
     */
    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id.id())) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        }
        codecs.put(id.id(), codec);
    }

    public synchronized class_9139<? super B, ? extends class_8710> codec(class_2960 id) {
        return codecs.get(id);
    }

    /**
     * Not in Fabric API: encodes into a new buffer and decodes it back, so callers get what the
     * codec decodes.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> T roundTrip(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_2960 id = payload.method_56479().id();
        class_9139<? super class_9129, T> codec = (class_9139<? super class_9129, T>) registry.codec(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in "
                    + (registry == PLAY_C2S ? "playC2S" : "playS2C"));
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
