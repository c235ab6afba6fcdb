// Stand-in for Minecraft's ClickableWidget (intermediary class_339).
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    protected final int field_22758;
    protected final int field_22759;
    private class_2561 message;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    /**
     * This draws flat filled boxes and ignores mouseX, mouseY and delta, while Minecraft draws
     * sprite textures with a hover look.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1,
                field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
        class_327 font = class_310.method_1551().field_1772;
        context.method_27534(font, message, x + field_22758 / 2, y + (field_22759 - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
