// Stand-in of Minecraft's Tessellator: a drawn quad prints its box, the bound texture with the size
// of its loaded image, and the GL colour's alpha.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;

import org.lwjgl.opengl.GL11;

public class Tessellator {

    public static final Tessellator field_78398_a = new Tessellator();

    private double minX;
    private double minY;
    private double maxX;
    private double maxY;

    /** Starts a batch of quads. */
    public void func_78382_b() {
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = -Double.MAX_VALUE;
    }

    /** Adds a vertex with its texture coordinates. */
    public void func_78374_a(double x, double y, double z, double u, double v) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }

    /** Draws the batch. */
    public int func_78381_a() {
        TextureManager textures = Minecraft.func_71410_x().func_110434_K();
        BufferedImage image = textures.boundImage();
        String size = image == null ? "" : " " + image.getWidth() + "x" + image.getHeight();
        System.out.println(String.format(Locale.ROOT, "quad %d,%d %dx%d %s%s alpha %.2f", (int) minX, (int) minY,
                (int) (maxX - minX), (int) (maxY - minY), textures.bound(), size, GL11.currentAlpha()));
        return 0;
    }
}
