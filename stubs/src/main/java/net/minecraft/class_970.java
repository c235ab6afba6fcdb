// Stand-in for Minecraft's ArmorFeatureRenderer (intermediary class_970).
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> {
    /**
     * Only sets part visibility; Minecraft also draws the equipped armor, skipping non-armor
     * items.
     */
    public void method_4169(class_4587 matrices, class_4597 vertexConsumers, T entity, class_1304 slot, int light,
            A model) {
        method_4170(model, slot);
    }

    protected void method_4170(A model, class_1304 slot) {
        boolean head = slot == class_1304.field_6169;
        boolean chest = slot == class_1304.field_6174;
        boolean legs = slot == class_1304.field_6172;
        boolean feet = slot == class_1304.field_6166;
        model.field_3398.field_3665 = head;
        model.field_3391.field_3665 = chest || legs;
        model.field_3401.field_3665 = chest;
        model.field_27433.field_3665 = chest;
        model.field_3392.field_3665 = legs || feet;
        model.field_3397.field_3665 = legs || feet;
    }
}
