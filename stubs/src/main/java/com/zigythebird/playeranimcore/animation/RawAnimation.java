// Stand-in for PlayerAnimationLib's RawAnimation (animation stages).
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

    /**
     * Only held stages exist here; the library also plays, loops and waits.
     */
    public RawAnimation thenPlayAndHold(Animation animation) {
        heldStages.add(animation);
        return this;
    }

    public List<Animation> stages() {
        return heldStages;
    }
}
