// Stand-in for Minecraft's BipedEntityModel (intermediary class_572).
package net.minecraft;

public class class_572<T extends class_1309> {
    public final class_630 field_3398 = new class_630();
    public final class_630 field_3391 = new class_630();
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();
    public final class_630 field_3392 = new class_630();
    public final class_630 field_3397 = new class_630();

    /**
     * Only head turn and walk swing are set; Minecraft also poses sneaking, riding, arms and
     * attacks.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress,
            float headYaw, float headPitch) {
        float swing = (float) Math.cos(limbAngle * 0.6662F);
        float counterSwing = (float) Math.cos(limbAngle * 0.6662F + Math.PI);
        field_3398.field_3675 = headYaw * ((float) Math.PI / 180.0F);
        field_3398.field_3654 = headPitch * ((float) Math.PI / 180.0F);
        field_3401.field_3654 = counterSwing * limbDistance;
        field_27433.field_3654 = swing * limbDistance;
        field_3392.field_3654 = swing * 1.4F * limbDistance;
        field_3397.field_3654 = counterSwing * 1.4F * limbDistance;
    }
}
