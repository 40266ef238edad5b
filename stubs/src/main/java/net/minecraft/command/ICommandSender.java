// Stand-in of Minecraft's ICommandSender.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {

    /** Whether the sender has at least this permission level. */
    boolean func_70003_b(int level, String command);

    /** Sends the sender a chat line. */
    void func_145747_a(IChatComponent message);
}
