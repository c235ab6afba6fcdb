// Stand-in for PlayerAnimationLib's AnimationData (per-frame data): only the members the mod calls.
package com.zigythebird.playeranimcore.animation;

public record AnimationData(float partialTick) {
}
