package net.galdelix.medical.gui;

import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.galdelix.medical.client.DownedClientHandler;

/**
 * Below the crosshair: the revive in progress as a name and a bar, or a hint while a downed player
 * who can be revived is aimed at.
 */
public final class ReviveProgressHudRenderer implements HudRenderCallback {
    private static final int BAR_WIDTH = 100;

    @Override
    public void onHudRender(class_332 graphics, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        int x = graphics.method_51421() / 2;
        int y = graphics.method_51443() / 2 + 16;
        UUID target = DownedClientHandler.reviveTarget();
        if (target != null) {
            DownedClientHandler.ClientDownedState state = DownedClientHandler.state(target);
            // The target may have been revived or died since the intent was sent.
            if (state == null) {
                return;
            }
            graphics.method_27534(client.field_1772, class_2561.method_43469("hud.galdelix.revive.progress",
                    state.playerName(), Math.round(state.reviveProgress() * 100.0F) + "%"), x, y, 0xFFFFFFFF);
            int left = x - BAR_WIDTH / 2;
            graphics.method_25294(left, y + 12, left + BAR_WIDTH, y + 17, 0xC0000000);
            graphics.method_25294(left, y + 12, left + Math.round(BAR_WIDTH * state.reviveProgress()), y + 17, 0xFF40C040);
            return;
        }
        UUID aimed = DownedClientHandler.aimedReviveTarget(client);
        DownedClientHandler.ClientDownedState aimedState = DownedClientHandler.state(aimed);
        if (aimedState != null) {
            graphics.method_27534(client.field_1772, class_2561.method_43469("hud.galdelix.revive.hint",
                    aimedState.playerName()), x, y, 0xFFFFFFFF);
        }
    }
}
