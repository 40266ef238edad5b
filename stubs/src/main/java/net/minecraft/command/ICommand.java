// Stand-in of Minecraft's ICommand.
package net.minecraft.command;

public interface ICommand {

    /** The command's name. */
    String func_71517_b();

    /** The usage text. */
    String func_71518_a(ICommandSender sender);

    /** Runs the command. */
    void func_71515_b(ICommandSender sender, String[] args);

    /** Whether the sender may use it. */
    boolean func_71519_b(ICommandSender sender);
}
