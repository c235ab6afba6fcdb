/*
 * Maps body parts and injury ids to GUI texture identifiers. Each part has an ordered texture
 * list. Fractured variants swap only the first, bone image and keep the hand, foot or hip image.
 * The head has no fractured variant.
 */
package net.galdelix.medical.client.medical;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.galdelix.medical.medical.BodyPart;

/**
 * GUI texture ids, all under galdelix:textures/gui/medical/.
 */
public final class MedicalBodyTextures {
    public static final class_2960 BACKGROUND = texture("background.png");
    public static final class_2960 BACKGROUND_RIGHT = texture("background_right.png");
    public static final class_2960 SMALL_PANEL = texture("small_panel.png");
    public static final class_2960 STEVE = texture("steve.png");

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<BodyPart, List<class_2960>> NORMAL = new EnumMap<>(BodyPart.class);
    private static final Map<BodyPart, List<class_2960>> FRACTURED = new EnumMap<>(BodyPart.class);

    static {
        NORMAL.put(BodyPart.HEAD, List.of(texture("head.png")));
        NORMAL.put(BodyPart.TORSO, List.of(texture("ribs.png"), texture("hip.png")));
        NORMAL.put(BodyPart.LEFT_ARM, List.of(texture("left_arm.png"), texture("left_hand.png")));
        NORMAL.put(BodyPart.RIGHT_ARM, List.of(texture("right_arm.png"), texture("right_hand.png")));
        NORMAL.put(BodyPart.LEFT_LEG, List.of(texture("left_leg.png"), texture("left_feet.png")));
        NORMAL.put(BodyPart.RIGHT_LEG, List.of(texture("right_leg.png"), texture("right_feet.png")));
        // No HEAD entry here, so a fractured head draws its normal texture.
        FRACTURED.put(BodyPart.TORSO, List.of(texture("ribs_broken.png"), texture("hip.png")));
        FRACTURED.put(BodyPart.LEFT_ARM, List.of(texture("left_arm_broken.png"), texture("left_hand.png")));
        FRACTURED.put(BodyPart.RIGHT_ARM, List.of(texture("right_arm_broken.png"), texture("right_hand.png")));
        FRACTURED.put(BodyPart.LEFT_LEG, List.of(texture("left_leg_broken.png"), texture("left_feet.png")));
        FRACTURED.put(BodyPart.RIGHT_LEG, List.of(texture("right_leg_broken.png"), texture("right_feet.png")));
    }

    private MedicalBodyTextures() {
    }

    public static List<class_2960> forPart(BodyPart part, boolean fractured) {
        // forPart(HEAD, true) finds no fractured entry and returns the head texture; a part in
        // neither map gets an empty list.
        return fractured && FRACTURED.containsKey(part) ? FRACTURED.get(part) : NORMAL.getOrDefault(part, List.of());
    }

    public static class_2960 injuryIcon(String injuryId) {
        // Two ids use shortened file names; any other id is embedded as given, so "burn" becomes
        // injury_burn.png.
        String path = switch (injuryId) {
            case "bone_fracture" -> "injury_fracture.png";
            case "gunshot_wound" -> "injury_gunshot.png";
            default -> "injury_" + injuryId + ".png";
        };
        return texture(path);
    }

    private static class_2960 texture(String file) {
        return class_2960.method_60655("galdelix", "textures/gui/medical/" + file);
    }
}
