// Stand-in of Minecraft's KeyBinding: a description, a key code and a category; each press is
// reported once.
package net.minecraft.client.settings;

public class KeyBinding {

    public final String description;
    public final String category;
    public int keyCode;
    private int presses;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** True once for each press. */
    public boolean func_151468_f() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    /** Stand-in only: the key was pressed. */
    public void press() {
        presses++;
    }
}
