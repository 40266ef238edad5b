/*
 * Draws a button with flat fills and a border instead of textures, brightening the fill and border
 * while the pointer is over it and dimming the text when field_146124_l is false. The label is
 * centred in the button's rectangle.
 */
package com.welnoza.eisenoverlays.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

/** Flat dark-theme button drawn without texture assets. */
class OButton extends GuiButton {

    OButton(int id, int x, int y, int width, int height, String text) {
        super(id, x, y, width, height, text);
    }

    @Override
    public void func_146112_a(Minecraft minecraft, int mouseX, int mouseY) {
        // When field_146125_m is false, nothing is drawn.
        if (!field_146125_m) {
            return;
        }
        // The hit test is half-open: a button at x 100 that is 22 wide covers x 100..121,
        // excluding the right and bottom edges.
        boolean hovered = mouseX >= field_146128_h && mouseX < field_146128_h + field_146120_f
                && mouseY >= field_146129_i && mouseY < field_146129_i + field_146121_g;
        int fill = hovered ? 0xFF1B4A63 : 0xFF10151D;
        int border = hovered ? 0xFF6FC3F0 : 0xFF2C4A5D;
        Gui.func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g, fill);
        OTheme.border(field_146128_h, field_146129_i, field_146120_f, field_146121_g, border);
        FontRenderer fr = minecraft.field_71466_p;
        int textColor = field_146124_l ? 0xFFD8E4EC : 0xFF5B7185;
        // Centres the label using integer division: a 60px-wide label in a 300px button starts
        // 120px in, and a label wider than the button starts left of it.
        int tx = field_146128_h + (field_146120_f - fr.func_78256_a(field_146126_j)) / 2;
        int ty = field_146129_i + (field_146121_g - fr.field_78288_b) / 2;
        fr.func_78276_b(field_146126_j, tx, ty, textColor);
    }
}
