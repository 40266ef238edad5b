// Stand-in of Minecraft's GuiTextField: keeps its text within its max length, takes focus on a
// click inside, and takes typed characters and backspace while focused and enabled.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

public class GuiTextField extends Gui {

    /** Position. */
    public int field_146209_f;
    public int field_146210_g;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private boolean enabled = true;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        field_146209_f = x;
        field_146210_g = y;
        this.width = width;
        this.height = height;
    }

    /** Sets the text. */
    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** The text. */
    public String func_146179_b() {
        return text;
    }

    /** Sets the max length. */
    public void func_146203_f(int length) {
        maxLength = length;
        func_146180_a(text);
    }

    /** Sets the focus. */
    public void func_146195_b(boolean focus) {
        focused = focus;
    }

    /** Whether it has the focus. */
    public boolean func_146206_l() {
        return focused;
    }

    /** Enables or disables editing. */
    public void func_146184_c(boolean enable) {
        enabled = enable;
    }

    /** A click: focus when inside, none when outside. */
    public void func_146192_a(int x, int y, int button) {
        focused = x >= field_146209_f && x < field_146209_f + width && y >= field_146210_g && y < field_146210_g + height;
    }

    /** A typed key; true when the field took it. */
    public boolean func_146201_a(char c, int keyCode) {
        if (!focused) {
            return false;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            if (enabled && !text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        if (c < ' ' || c == 127 || c == '\u00A7') {
            return false;
        }
        if (enabled && text.length() < maxLength) {
            text += c;
        }
        return true;
    }

    /** Draws the field. */
    public void func_146194_f() {
        System.out.println("field " + field_146209_f + "," + field_146210_g + " " + width + "x" + height
                + " \"" + text + "\"" + (focused ? " focused" : ""));
    }
}
