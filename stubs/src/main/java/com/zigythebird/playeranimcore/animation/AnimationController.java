// Stand-in for PlayerAnimationLib's AnimationController (runs its predicate).
package com.zigythebird.playeranimcore.animation;

import com.zigythebird.playeranimcore.enums.PlayState;

public class AnimationController {
    private final AnimationStateHandler handler;
    private RawAnimation currentAnimation;
    private boolean needsReset;
    private int animationTick;

    public AnimationController(AnimationStateHandler handler) {
        this.handler = handler;
    }

    public void stop() {
        currentAnimation = null;
    }

    public void forceAnimationReset() {
        needsReset = true;
    }

    /**
     * This stub only records the animation and counts ticks; the library's controller also plays
     * keyframes on the player's bones.
     */
    public void tick(AnimationData data) {
        if (handler.handle(this, data, this::setAnimation) == PlayState.STOP) {
            stop();
        } else if (currentAnimation != null) {
            animationTick++;
        }
    }

    public RawAnimation currentAnimation() {
        return currentAnimation;
    }

    public int animationTick() {
        return animationTick;
    }

    private void setAnimation(RawAnimation animation) {
        if (needsReset || animation != currentAnimation) {
            currentAnimation = animation;
            animationTick = 0;
            needsReset = false;
        }
    }

    public interface AnimationStateHandler {
        PlayState handle(AnimationController controller, AnimationData data, AnimationSetter setter);
    }

    public interface AnimationSetter {
        void setAnimation(RawAnimation animation);
    }
}
