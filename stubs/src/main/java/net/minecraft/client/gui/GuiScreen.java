// Stand-in of Minecraft's GuiScreen: draws its buttons, presses an enabled, visible button under a
// click, and closes on Escape.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {

    public Minecraft field_146297_k;
    /** Scaled width and height. */
    public int field_146294_l;
    public int field_146295_m;
    /** Buttons. */
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    protected FontRenderer field_146289_q;

    /** Sets the screen up at a size: buttons cleared, then its init. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    /** Init. */
    public void func_73866_w_() {
    }

    /** Draws the screen. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    /** A mouse click. */
    protected void func_73864_a(int x, int y, int mouseButton) {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
            if (button.func_146116_c(field_146297_k, x, y)) {
                func_146284_a(button);
            }
        }
    }

    /** A button was pressed. */
    protected void func_146284_a(GuiButton button) {
    }

    /** A typed key. */
    protected void func_73869_a(char c, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    /** The screen closes. */
    public void func_146281_b() {
    }

    /** Whether the screen pauses a singleplayer game. */
    public boolean func_73868_f() {
        return true;
    }

    /** Stand-in only: input from the console. */
    public void click(int x, int y) {
        func_73864_a(x, y, 0);
    }

    public void key(char c, int keyCode) {
        func_73869_a(c, keyCode);
    }
}
