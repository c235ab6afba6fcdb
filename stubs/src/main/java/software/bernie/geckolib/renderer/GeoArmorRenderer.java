// Stand-in for GeckoLib's GeoArmorRenderer (current entity and model).
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;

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
}
