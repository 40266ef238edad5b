// Stand-in of LWJGL's GL11: keeps the enabled capabilities and the current colour, draws nothing.
package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

public final class GL11 {

    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_BLEND = 0x0BE2;

    private static final Set<Integer> ENABLED = new HashSet<Integer>();
    private static float alpha = 1.0F;

    private GL11() {
    }

    public static void glEnable(int cap) {
        ENABLED.add(cap);
    }

    public static void glDisable(int cap) {
        ENABLED.remove(cap);
    }

    public static boolean glIsEnabled(int cap) {
        return ENABLED.contains(cap);
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
        GL11.alpha = alpha;
    }

    /** Stand-in only: the current colour's alpha, for the console's quad lines. */
    public static float currentAlpha() {
        return alpha;
    }
}
