// Stand-in for Minecraft's TextRenderer (intermediary class_327).
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);

    public final int field_2000 = 9;

    public int method_1727(String text) {
        // Widths come from an AWT monospaced font, not from Minecraft's glyphs.
        return (int) Math.ceil(FONT.getStringBounds(text, CONTEXT).getWidth());
    }
}
