// Stand-in for PlayerAnimationLib's PlayerAnimationFactory (layer factory registry).
package com.zigythebird.playeranim.api;

import com.zigythebird.playeranimcore.animation.AnimationController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_742;

public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    AnimationController invoke(class_742 player);

    final class FactoryHolder {
        private record Entry(int priority, PlayerAnimationFactory factory) {
        }

        private final Map<String, Entry> factories = new LinkedHashMap<>();

        public void registerFactory(class_2960 id, int priority, PlayerAnimationFactory factory) {
            factories.put(id.toString(), new Entry(priority, factory));
        }

        public List<AnimationController> createControllers(class_742 player) {
            List<AnimationController> controllers = new ArrayList<>();
            factories.values().stream().sorted(Comparator.comparingInt(Entry::priority)).forEach(entry -> {
                AnimationController controller = entry.factory().invoke(player);
                if (controller != null) {
                    controllers.add(controller);
                }
            });
            return controllers;
        }
    }
}
