// Stand-in for Fabric API's ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.HostEvents;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    private static final int KEPT = 1000;
    /**
     * Not in Fabric API: the last KEPT payloads per player.
     */
    private static final Map<class_3222, List<class_8710>> SENT = new WeakHashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codec(type.id()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for C2S");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /**
     * Fabric API writes to the connection; this round-trips through the S2C codec, records the
     * result and delivers it only to the local client.
     */
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.roundTrip(PayloadTypeRegistry.playS2C(), payload);
        synchronized (SENT) {
            List<class_8710> list = SENT.computeIfAbsent(player, key -> new ArrayList<>());
            list.add(received);
            if (list.size() > KEPT) {
                list.removeFirst();
            }
        }
        if (player == HostEvents.localPlayer()) {
            ClientPlayNetworking.receive(received);
        }
    }

    public static List<class_8710> sent(class_3222 player) {
        synchronized (SENT) {
            return SENT.computeIfAbsent(player, key -> new ArrayList<>());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 sender, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) {
            handler.receive(payload, new Context() {
                public class_3222 player() {
                    return sender;
                }

                public MinecraftServer server() {
                    return sender.method_5682();
                }
            });
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }
}
