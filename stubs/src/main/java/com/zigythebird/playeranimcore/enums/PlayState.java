// Stand-in for PlayerAnimationLib's PlayState (enum): only the members the mod calls.
package com.zigythebird.playeranimcore.enums;

public enum PlayState {
    CONTINUE,
    STOP
}
