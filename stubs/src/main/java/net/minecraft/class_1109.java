// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109).
package net.minecraft;

public class class_1109 implements class_1113 {
    /**
     * Keeps only sound, volume and pitch; Minecraft also stores category and position.
     */
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static class_1109 method_24877(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }

    @Override
    public class_3414 getSound() {
        return sound;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
