// Stand-in for PlayerAnimationLib's Animation (name and parsed JSON): only the members the mod calls.
package com.zigythebird.playeranimcore.animation;

import com.google.gson.JsonObject;

public record Animation(String name, JsonObject data) {
}
