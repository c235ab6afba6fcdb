// Stand-in for Minecraft's Camera (intermediary class_4184).
package net.minecraft;

public class class_4184 {
    private float field_18717;
    private float field_18718;

    /**
     * Ignores tickDelta and third-person flags, which Minecraft's camera applies.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
            float tickDelta) {
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
    }

    protected void method_19325(float yaw, float pitch) {
        this.field_18717 = pitch;
        this.field_18718 = yaw;
    }

    public float method_19330() {
        return field_18718;
    }

    public float method_19329() {
        return field_18717;
    }
}
