/*
 * Draws the medic's view of one patient from a MedicView: a summary panel at top left, the body
 * built from stacked textures, one selection button per body part, and the injury rows of the
 * selected part on the right. Init builds the widgets from the current view and the selected part,
 * and render draws text from that same view, so each row's buttons and its text share one y. Part
 * buttons only change the selection and rebuild the widgets locally. Examine, stabilize and treat
 * go through send, and the first removal of the screen sends a close packet for the session.
 */
package net.galdelix.medical.gui;

import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.galdelix.medical.client.medical.MedicalBodyTextures;
import net.galdelix.medical.client.medical.MedicalClientState;
import net.galdelix.medical.medical.BodyPart;
import net.galdelix.medical.medical.MedicalState;
import net.galdelix.medical.network.MedicalActionPacket;
import net.galdelix.medical.network.MedicalClosePacket;

/**
 * The medic's screen over one session snapshot. Every button sends a MedicalActionPacket built
 * from the current view; the server answers with a new snapshot, which applySnapshot shows.
 */
public final class MedicalScreen extends class_437 {
    private static final int WHITE = 0xFFFFFFFF;
    // Left column: patient info, then the body; part buttons beside the body; injuries on the right.
    private static final int BODY_X = 10;
    private static final int BODY_Y = 90;
    private static final int BODY_WIDTH = 96;
    private static final int BODY_HEIGHT = 160;
    private static final int PART_BUTTON_X = 116;
    private static final int RIGHT_X = 220;
    /**
     * Init and render both step by this, so each row's buttons stay aligned with its text: the
     * second row starts at 26 + 58 = 84 and its buttons sit at 84 + 34 = 118.
     */
    private static final int INJURY_ROW_HEIGHT = 58;

    /**
     * Replaced as a whole by applySnapshot and only read here; both init and render take
     * everything they show from it.
     */
    private MedicalClientState.MedicView view;
    /**
     * Kept across rebuilds, so a new snapshot still shows the same part; starts at HEAD.
     */
    private BodyPart selected = BodyPart.HEAD;
    /**
     * Set once the close packet is sent, so a second removed call sends nothing.
     */
    private boolean closeSent;

    public MedicalScreen(MedicalClientState.MedicView view) {
        super(class_2561.method_43471("screen.galdelix.medical.title"));
        this.view = view;
    }

    /**
     * Replaces the view and rebuilds the widgets; the selected part is kept.
     */
    public void applySnapshot(MedicalClientState.MedicView view) {
        this.view = view;
        // The current widgets are removed before init adds a fresh set for the new view.
        method_37067();
        method_25426();
    }

    @Override
    protected void method_25426() {
        BodyPart[] parts = BodyPart.values();
        // Buttons are stacked 22 px apart from BODY_Y in enum order, so LEFT_ARM (index 2) sits at
        // y = 90 + 2 * 22 = 134.
        for (int i = 0; i < parts.length; i++) {
            BodyPart part = parts[i];
            method_37063(class_4185.method_46430(partName(part), button -> {
                // Picking a part sends nothing: the same view is applied again, which rebuilds the
                // right column for the new selection.
                selected = part;
                applySnapshot(view);
            }).method_46434(PART_BUTTON_X, BODY_Y + i * 22, 90, 20).method_46431());
        }
        MedicalClientState.RegionView region = view.regions().get(selected);
        // An unexamined part offers only the examine button; render stops at the same check, so no
        // injury details appear for it.
        if (!region.examined()) {
            // The part to examine is not passed here; send adds the selected part's id and an
            // empty action.
            method_37063(class_4185.method_46430(class_2561.method_43471("screen.galdelix.medical.examine"),
                    button -> send(new UUID(0L, 0L), "examine", ""))
                    .method_46434(RIGHT_X, 26, 90, 20).method_46431());
            return;
        }
        int y = 26;
        for (MedicalClientState.InjuryView injury : region.injuries()) {
            // Buttons go 34 px below the row top, under the three text lines render draws at y, y
            // + 11 and y + 22.
            class_4185 stabilize = method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.galdelix.medical.stabilize"),
                    button -> send(injury.id(), "stabilize", "")
            ).method_46434(RIGHT_X + 20, y + 34, 70, 20).method_46431());
            // Stabilize is clickable only while the injury is neither stabilized nor treated.
            stabilize.field_22763 = !injury.stabilized() && !injury.treated();
            class_4185 treat = method_37063(class_4185.method_46430(
                    class_2561.method_43471("screen.galdelix.medical.treat"),
                    button -> send(injury.id(), "treat", injury.nextAction())
            ).method_46434(RIGHT_X + 94, y + 34, 70, 20).method_46431());
            // Treat sends the nextAction from this snapshot and is disabled once the injury is
            // treated or when that action is an empty string.
            treat.field_22763 = !injury.treated() && !injury.nextAction().isEmpty();
            y += INJURY_ROW_HEIGHT;
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Called first so the panels and text below are drawn over the screen's background.
        super.method_25394(graphics, mouseX, mouseY, delta);
        graphics.method_25290(MedicalBodyTextures.SMALL_PANEL, 4, 4, 0.0F, 0.0F, 208, 80, 208, 80);
        text(graphics, class_2561.method_43469("screen.galdelix.medical.patient", view.patientName()), BODY_X, 10);
        text(graphics, class_2561.method_43469("screen.galdelix.medical.state", stateName(view.state())), BODY_X, 22);
        text(graphics, class_2561.method_43469("screen.galdelix.medical.blood", decimal(view.bloodLevel(), 1)), BODY_X, 34);
        text(graphics, class_2561.method_43469("screen.galdelix.medical.stability", decimal(view.stability(), 1)), BODY_X, 46);
        // Each condition becomes its lowercased type and rounded strength, so type "BURN" with
        // strength 12.6 gives "burn 13". An empty list joins to an empty string, which orNone
        // turns into the none text.
        String conditions = view.conditions().stream()
                .map(condition -> condition.type().toLowerCase(Locale.ROOT) + " " + decimal(condition.strength(), 0))
                .collect(Collectors.joining(", "));
        text(graphics, class_2561.method_43469("screen.galdelix.medical.conditions",
                orNone(conditions)), BODY_X, 58);
        text(graphics, class_2561.method_43471(view.fullTreatmentLocation()
                ? "screen.galdelix.medical.full_treatment" : "screen.galdelix.medical.field_treatment"), BODY_X, 70);

        // The background, the silhouette, then each part's layers, all over the same rectangle.
        drawBody(graphics, MedicalBodyTextures.BACKGROUND);
        drawBody(graphics, MedicalBodyTextures.STEVE);
        for (BodyPart part : BodyPart.values()) {
            MedicalClientState.RegionView region = view.regions().get(part);
            // A missing limb has no layers drawn.
            if (!region.missing()) {
                // The fractured flag lets forPart return different layers for a broken part.
                for (class_2960 texture : MedicalBodyTextures.forPart(part, region.fractured())) {
                    drawBody(graphics, texture);
                }
            }
        }

        // The right panel is stretched to the remaining width and the height minus 8, with the
        // texture size passed equal to the drawn size so the whole texture is scaled to fit.
        graphics.method_25290(MedicalBodyTextures.BACKGROUND_RIGHT, RIGHT_X - 6, 4, 0.0F, 0.0F,
                field_22789 - RIGHT_X, field_22790 - 8, field_22789 - RIGHT_X, field_22790 - 8);
        MedicalClientState.RegionView region = view.regions().get(selected);
        text(graphics, class_2561.method_43469("screen.galdelix.medical.selected", partName(selected).getString()), RIGHT_X, 10);
        if (region.missing()) {
            text(graphics, class_2561.method_43471("screen.galdelix.medical.missing"), RIGHT_X + 130, 10);
        }
        if (!region.examined()) {
            return;
        }
        // With no injuries the loop below draws nothing, so this line is the only content under
        // the header.
        if (region.injuries().isEmpty()) {
            text(graphics, class_2561.method_43471("screen.galdelix.medical.no_injuries"), RIGHT_X, 32);
        }
        int y = 26;
        for (MedicalClientState.InjuryView injury : region.injuries()) {
            graphics.method_25290(MedicalBodyTextures.injuryIcon(injury.type()), RIGHT_X, y, 0.0F, 0.0F, 16, 16, 16, 16);
            text(graphics, class_2561.method_43469("screen.galdelix.medical.injury", injury.type(), injury.severity()), RIGHT_X + 20, y);
            // Bleeding is shown as external plus internal rate with two decimals, next to the
            // treatment step out of its total.
            text(graphics, class_2561.method_43469("screen.galdelix.medical.injury_stats", decimal(injury.pain(), 0),
                    decimal(injury.externalBleeding() + injury.internalBleeding(), 2),
                    injury.treatmentStep(), injury.treatmentStepCount()), RIGHT_X + 20, y + 11);
            text(graphics, class_2561.method_43469("screen.galdelix.medical.next", orNone(injury.nextAction()),
                    orNone(injury.requiredItem())), RIGHT_X + 20, y + 22);
            y += INJURY_ROW_HEIGHT;
        }
    }

    @Override
    public void method_25432() {
        // Runs for every way the screen goes away (escape, close, another screen); the session is
        // only ended while still connected.
        if (!closeSent && class_310.method_1551().method_1562() != null) {
            // Set before sending, so any later removal sees it and sends no second close.
            closeSent = true;
            ClientPlayNetworking.send(new MedicalClosePacket(view.sessionId()));
        }
    }

    private void send(UUID injuryId, String operation, String action) {
        // Each action carries the session id, the id of the part selected at click time and the
        // revision of the snapshot on screen.
        ClientPlayNetworking.send(new MedicalActionPacket(view.sessionId(), selected.id(), injuryId, operation,
                action, view.revision()));
    }

    private void drawBody(class_332 graphics, class_2960 texture) {
        // Every layer uses the same rectangle and its full texture size, so the background,
        // silhouette and part layers line up exactly.
        graphics.method_25290(texture, BODY_X, BODY_Y, 0.0F, 0.0F, BODY_WIDTH, BODY_HEIGHT, BODY_WIDTH, BODY_HEIGHT);
    }

    private void text(class_332 graphics, class_2561 text, int x, int y) {
        graphics.method_51439(field_22793, text, x, y, WHITE, false);
    }

    private static String orNone(String value) {
        // Only an empty string is replaced, by the translated none text.
        return value.isEmpty() ? class_2561.method_43471("screen.galdelix.medical.none").getString() : value;
    }

    /**
     * Package-private so MedicalHudRenderer shares the keys; LEFT_ARM gives
     * "screen.galdelix.medical.part.left_arm".
     */
    static class_2561 partName(BodyPart part) {
        return class_2561.method_43471("screen.galdelix.medical.part." + part.id());
    }

    static String stateName(MedicalState state) {
        return class_2561.method_43471("screen.galdelix.medical.state." + state.id()).getString();
    }

    static String decimal(float value, int places) {
        // Locale.ROOT keeps a dot as decimal separator whatever the user's locale; decimal(3.456F,
        // 1) gives "3.5" and places 0 rounds to a whole number.
        return String.format(Locale.ROOT, "%." + places + "f", value);
    }
}
