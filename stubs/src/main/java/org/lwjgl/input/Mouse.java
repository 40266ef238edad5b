// Stand-in of LWJGL's Mouse: the wheel delta given by the console's `scroll`.
package org.lwjgl.input;

public final class Mouse {

    private static int wheel;

    private Mouse() {
    }

    /** The wheel delta since the last call. */
    public static int getDWheel() {
        int delta = wheel;
        wheel = 0;
        return delta;
    }

    /** Stand-in only: turns the wheel. */
    public static void scroll(int delta) {
        wheel += delta;
    }
}
