// Stand-in of Minecraft's FontRenderer: 6 px a character, 9 px high; drawing prints a text line.
package net.minecraft.client.gui;

public class FontRenderer {

    /** Line height. */
    public int field_78288_b = 9;

    /** Width of the text, colour codes left out. */
    public int func_78256_a(String text) {
        return 6 * strip(text).length();
    }

    /** Draws the text; returns the x after it. */
    public int func_78276_b(String text, int x, int y, int color) {
        System.out.println("text " + x + "," + y + " \"" + strip(text) + "\"");
        return x + func_78256_a(text);
    }

    /** Stand-in only: the text without its section-sign colour codes. */
    public static String strip(String text) {
        return text.replaceAll("\u00A7.", "");
    }
}
