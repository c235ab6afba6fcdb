package net.galdelix.medical.gui;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.galdelix.medical.client.DownedClientHandler;
import net.galdelix.medical.network.GiveUpDownedPacket;

/**
 * Shown to the local player while he is downed. DownedClientHandler opens it again whenever it is
 * closed and closes it on recovery, so escape is ignored here.
 */
public final class DownedScreen extends class_437 {
    private static final int WHITE = 0xFFFFFFFF;

    public DownedScreen() {
        super(class_2561.method_43471("screen.galdelix.downed.title"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.galdelix.downed.give_up"),
                button -> ClientPlayNetworking.send(new GiveUpDownedPacket()))
                .method_46434(field_22789 / 2 - 50, field_22790 / 2 + 40, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        int x = field_22789 / 2;
        int y = field_22790 / 2 - 40;
        graphics.method_27534(field_22793, field_22785, x, y, 0xFFFF5555);
        DownedClientHandler.ClientDownedState state = DownedClientHandler.localState();
        // Until the first sync arrives (or after recovery, before the handler closes the screen)
        // only the title and the button are shown.
        if (state == null) {
            return;
        }
        int seconds = state.bleedOutTicksRemaining() / 20;
        graphics.method_27534(field_22793, class_2561.method_43469("screen.galdelix.downed.bleed_out", seconds), x, y + 14, WHITE);
        graphics.method_27534(field_22793, class_2561.method_43469("screen.galdelix.downed.revive",
                Math.round(state.reviveProgress() * 100.0F) + "%", state.reviverCount()), x, y + 26, WHITE);
        if (state.carried()) {
            graphics.method_27534(field_22793, class_2561.method_43471("screen.galdelix.downed.carried"), x, y + 38, WHITE);
        }
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
