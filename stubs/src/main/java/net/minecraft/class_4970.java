// Stand-in for Minecraft's AbstractBlock (intermediary class_4970).
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 field_23155;

    protected class_4970(class_2251 settings) {
        this.field_23155 = settings;
    }

    public static final class class_2251 {
        class_3620 mapColor = class_3620.field_16008;
        float hardness;
        boolean opaque = true;

        private class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_31710(class_3620 color) {
            this.mapColor = color;
            return this;
        }

        /**
         * Sets only hardness; Minecraft's strength also sets blast resistance to the same value.
         */
        public class_2251 method_9632(float strength) {
            this.hardness = strength;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }
    }
}
