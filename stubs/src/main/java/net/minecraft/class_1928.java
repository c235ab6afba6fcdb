// Stand-in for Minecraft's GameRules (intermediary class_1928).
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;

public final class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    public static synchronized <T extends class_4315<T>> class_4313<T> register(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        if (TYPES.putIfAbsent(key, type) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        // Rules are created lazily on first lookup, so a rule registered after this instance was
        // built still resolves. An unregistered key throws here. The real GameRules builds every
        // registered rule up front and returns null for a key it does not hold.
        return (T) rules.computeIfAbsent(key, k -> {
            class_4314<?> type = TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Unknown game rule " + k.method_20771());
            return type.factory.apply(cast(type));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_4315<T>> class_4314<T> cast(class_4314<?> type) {
        return (class_4314<T>) type;
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    public int method_8356(class_4313<class_4312> key) {
        return method_20746(key).method_20763();
    }

    /**
     * Only one category exists here, while the real enum lists several rule categories.
     */
    public enum class_5198 {
        field_24094
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final class_5198 category;

        class_4313(String name, class_5198 category) {
            this.name = name;
            this.category = category;
        }

        public String method_20771() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_4313<?> key && key.name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    public static final class class_4314<T extends class_4315<T>> {
        /**
         * The stub type holds only a rule factory, with no argument type or change callback as the
         * real type has.
         */
        final Function<class_4314<T>, T> factory;

        public class_4314(Function<class_4314<T>, T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        protected final class_4314<T> field_19417;

        protected class_4315(class_4314<T> type) {
            this.field_19417 = type;
        }
    }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        public class_4310(class_4314<class_4310> type, boolean initialValue) {
            super(type);
            this.value = initialValue;
        }

        public static class_4314<class_4310> method_20759(boolean initialValue) {
            return new class_4314<>(type -> new class_4310(type, initialValue));
        }

        public boolean method_20753() {
            return value;
        }

        public void method_20758(boolean value, MinecraftServer server) {
            // The server argument is ignored and no change callback fires; the real rule notifies
            // its type's callback when a server is given.
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }

    public static class class_4312 extends class_4315<class_4312> {
        private final int min;
        private final int max;
        private int value;

        public class_4312(class_4314<class_4312> type, int initialValue, int min, int max) {
            super(type);
            this.value = initialValue;
            this.min = min;
            this.max = max;
        }

        public static class_4314<class_4312> create(int initialValue, int min, int max) {
            return new class_4314<>(type -> new class_4312(type, initialValue, min, max));
        }

        public int method_20763() {
            return value;
        }

        public void method_35236(int value, MinecraftServer server) {
            this.value = Math.clamp(value, min, max);
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }
}
