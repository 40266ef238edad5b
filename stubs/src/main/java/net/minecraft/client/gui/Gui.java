// Stand-in of Minecraft's Gui: drawing prints rect and text lines.
package net.minecraft.client.gui;

public class Gui {

    /** Fills a rectangle with an ARGB colour. */
    public static void func_73734_a(int x1, int y1, int x2, int y2, int color) {
        System.out.println(String.format("rect %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** Draws a string. */
    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x, y, color);
    }
}
