// Stand-in for Minecraft's SoundManager (intermediary class_1144).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        // Records the sound instead of playing it, unlike Minecraft.
        played.add(sound);
    }

    public List<class_1113> played() {
        return played;
    }
}
