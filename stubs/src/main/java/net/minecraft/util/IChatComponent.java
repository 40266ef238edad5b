// Stand-in of Minecraft's IChatComponent.
package net.minecraft.util;

public interface IChatComponent {

    /** The text, colour codes included. */
    String func_150260_c();
}
