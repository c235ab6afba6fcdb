// Stand-in for GeckoLib's GeoArmorRenderer (current entity, model, bone visibility by slot).
package software.bernie.geckolib.renderer;

import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1304;

import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T> {
    private final GeoModel<T> model;
    private class_1297 currentEntity;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public class_1297 getCurrentEntity() {
        return currentEntity;
    }

    public void setCurrentEntity(class_1297 entity) {
        this.currentEntity = entity;
    }

    /** Called each frame the armor is drawn: only the drawn slot's armor bones are shown. */
    protected void applyBoneVisibilityBySlot(class_1304 slot) {
        List<String> shown = switch (slot) {
            case field_6169 -> List.of("armorHead");
            case field_6174 -> List.of("armorBody", "armorRightArm", "armorLeftArm");
            case field_6172 -> List.of("armorRightLeg", "armorLeftLeg");
            case field_6166 -> List.of("armorRightBoot", "armorLeftBoot");
            default -> List.of();
        };
        for (String bone : List.of("armorHead", "armorBody", "armorRightArm", "armorLeftArm",
                "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot")) {
            model.getBone(bone).ifPresent(b -> b.setHidden(!shown.contains(bone)));
        }
    }
}
