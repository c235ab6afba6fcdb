// Stand-in for PlayerAnimationLib's Animation (name and parsed JSON).
package com.zigythebird.playeranimcore.animation;

import com.google.gson.JsonObject;

public record Animation(String name, JsonObject data) {
}
