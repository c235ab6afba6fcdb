// Stand-in for Minecraft's DrawContext (intermediary class_332).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;

public class class_332 {
    private static final Map<String, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final class_4587 matrices = new class_4587();

    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25291(class_2960 texture, int x, int y, int z, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // The z argument is ignored here, while Minecraft draws the quad at that depth.
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage source = TEXTURES.computeIfAbsent(texture.toString(),
                key -> load(texture.method_12836(), texture.method_12832())).orElse(null);
        // Where this stub draws nothing, Minecraft draws its missing-texture pattern.
        if (source == null) {
            return;
        }
        float[] color = RenderSystem.getShaderColor();
        BufferedImage tinted = new RescaleOp(color.clone(), new float[4], null).filter(source, null);
        double sx = (double) source.getWidth() / textureWidth;
        double sy = (double) source.getHeight() / textureHeight;
        Graphics2D g = graphics();
        g.drawImage(tinted, x, y, x + width, y + height, (int) Math.round(u * sx), (int) Math.round(v * sy),
                (int) Math.round((u + regionWidth) * sx), (int) Math.round((v + regionHeight) * sy), null);
        g.dispose();
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        // As in Minecraft, a colour without alpha bits is opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        Graphics2D g = graphics();
        g.setFont(class_327.FONT);
        int baseline = y + g.getFontMetrics().getAscent() - 1;
        if (shadow) {
            g.setColor(new Color((argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(argb, true));
        // Glyphs come from an AWT monospaced font, not from Minecraft's font textures.
        g.drawString(text, x, baseline);
        g.dispose();
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    public BufferedImage image() {
        return image;
    }

    public void savePng(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    private Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setTransform(matrices.transform());
        return g;
    }

    // A texture missing from the class path, or with no visible pixel, draws nothing.
    private static Optional<BufferedImage> load(String namespace, String path) {
        try (InputStream in = class_332.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/" + path)) {
            BufferedImage read = in == null ? null : ImageIO.read(in);
            if (read == null) {
                return Optional.empty();
            }
            BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
            argb.createGraphics().drawImage(read, 0, 0, null);
            for (int pixel : argb.getRGB(0, 0, argb.getWidth(), argb.getHeight(), null, 0, argb.getWidth())) {
                if (pixel >>> 24 != 0) {
                    return Optional.of(argb);
                }
            }
            return Optional.empty();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
