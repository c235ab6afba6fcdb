// Stand-in for PlayerAnimationLib's AnimationData (per-frame data).
package com.zigythebird.playeranimcore.animation;

public record AnimationData(float partialTick) {
}
