// Stand-in of LWJGL's Keyboard: the key codes the mod names and the repeat flag.
package org.lwjgl.input;

public final class Keyboard {

    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;

    private static boolean repeatEvents;

    private Keyboard() {
    }

    public static void enableRepeatEvents(boolean enable) {
        repeatEvents = enable;
    }

    public static boolean areRepeatEventsEnabled() {
        return repeatEvents;
    }
}
