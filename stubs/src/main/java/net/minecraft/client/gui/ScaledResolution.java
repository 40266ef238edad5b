// Stand-in of Minecraft's ScaledResolution: the display divided by the largest whole factor that
// keeps it at least 320x240.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {

    private final int width;
    private final int height;

    public ScaledResolution(Minecraft mc, int displayWidth, int displayHeight) {
        int factor = 1;
        while (displayWidth / (factor + 1) >= 320 && displayHeight / (factor + 1) >= 240) {
            factor++;
        }
        width = displayWidth / factor;
        height = displayHeight / factor;
    }

    public int func_78326_a() {
        return width;
    }

    public int func_78328_b() {
        return height;
    }
}
