// Stand-in for PlayerAnimationLib's PlayerAnimationController (a player's layer).
package com.zigythebird.playeranim.animation;

import com.zigythebird.playeranimcore.animation.AnimationController;

import net.minecraft.class_742;

public class PlayerAnimationController extends AnimationController {
    private final class_742 player;

    public PlayerAnimationController(class_742 player, AnimationStateHandler handler) {
        super(handler);
        this.player = player;
    }

    public class_742 getPlayer() {
        return player;
    }
}
