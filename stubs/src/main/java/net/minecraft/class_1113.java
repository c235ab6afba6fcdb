// Stand-in for Minecraft's SoundInstance (intermediary class_1113): only the members the mod calls.
package net.minecraft;

public interface class_1113 {
    class_3414 getSound();

    float getVolume();

    float getPitch();
}
