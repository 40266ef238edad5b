package com.welnoza.eisenoverlays.client.gui;

import net.minecraft.client.gui.Gui;

/** Flat dark-theme shapes for the editor and its buttons, drawn without texture assets. */
final class OTheme {

    private static final int PANEL_FILL = 0xF00B1017;
    private static final int PANEL_BORDER = 0xFF2C4A5D;

    private OTheme() {
    }

    /** Panel body with a one-pixel border. */
    static void panel(int x, int y, int w, int h) {
        Gui.func_73734_a(x, y, x + w, y + h, PANEL_FILL);
        border(x, y, w, h, PANEL_BORDER);
    }

    /** One-pixel outline inside the box; the right and bottom edges are exclusive. */
    static void border(int x, int y, int w, int h, int color) {
        Gui.func_73734_a(x, y, x + w, y + 1, color);
        Gui.func_73734_a(x, y + h - 1, x + w, y + h, color);
        Gui.func_73734_a(x, y + 1, x + 1, y + h - 1, color);
        Gui.func_73734_a(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
