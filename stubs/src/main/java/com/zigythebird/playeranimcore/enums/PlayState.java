// Stand-in for PlayerAnimationLib's PlayState (enum).
package com.zigythebird.playeranimcore.enums;

public enum PlayState {
    CONTINUE,
    STOP
}
