// Stand-in of Minecraft's GuiButton: id, position, size, label, enabled and visible; drawn as a
// rect and its label.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {

    /** Width and height. */
    protected int field_146120_f;
    protected int field_146121_g;
    /** Position. */
    public int field_146128_h;
    public int field_146129_i;
    /** Label. */
    public String field_146126_j;
    /** Id. */
    public int field_146127_k;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        field_146127_k = id;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
        field_146121_g = height;
        field_146126_j = label;
    }

    /** Draws the button. */
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (field_146125_m) {
            func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g, 0xFF6F6F6F);
            func_73731_b(mc.field_71466_p, field_146126_j, field_146128_h + 4, field_146129_i + 4, 0xFFFFFFFF);
        }
    }

    /** Whether a click at this point presses the button. */
    public boolean func_146116_c(Minecraft mc, int x, int y) {
        return field_146124_l && field_146125_m && x >= field_146128_h && y >= field_146129_i
                && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
    }
}
