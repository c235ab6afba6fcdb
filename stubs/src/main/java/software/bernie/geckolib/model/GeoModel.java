// Stand-in for GeckoLib's GeoModel (bones by name).
package software.bernie.geckolib.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import software.bernie.geckolib.cache.object.GeoBone;

public class GeoModel<T> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    public GeoBone addBone(String name) {
        return bones.computeIfAbsent(name, GeoBone::new);
    }
}
