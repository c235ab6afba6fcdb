// Stand-in for PlayerAnimationLib's PlayerAnimResources (animation files from the class path).
package com.zigythebird.playeranim.animation;

import com.google.gson.JsonParser;
import com.zigythebird.playeranimcore.animation.Animation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_2960;

public final class PlayerAnimResources {
    private PlayerAnimResources() {
    }

    public static Animation getAnimation(class_2960 id) {
        String file = "assets/" + id.method_12836() + "/player_animations/" + id.method_12832() + ".json";
        try (InputStream in = PlayerAnimResources.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                return null;
            }
            return new Animation(id.toString(),
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
