// Stand-in for PlayerAnimationLib's RawAnimation (animation stages): only the members the mod calls.
package com.zigythebird.playeranimcore.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Animation> heldStages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    // Plays the animation, then holds its last frame.
    public RawAnimation thenPlayAndHold(Animation animation) {
        heldStages.add(animation);
        return this;
    }

    // Host: the stages, each played and held.
    public List<Animation> stages() {
        return heldStages;
    }
}
