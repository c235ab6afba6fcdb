// Stand-in for the companion API mod's SpringDaoServices.
package net.galdelix.api.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SpringDaoServices {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private SpringDaoServices() {
    }

    public static <T> void register(Class<T> type, T implementation) {
        SERVICES.put(type, type.cast(implementation));
    }

    public static <T> T getOrDefault(Class<T> type, T fallback) {
        Object implementation = SERVICES.get(type);
        return implementation == null ? fallback : type.cast(implementation);
    }
}
