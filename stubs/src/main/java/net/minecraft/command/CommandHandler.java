// Stand-in of Minecraft's CommandHandler: finds a command by name, checks the sender and runs it.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.ChatComponentText;

public class CommandHandler {

    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    /** Registers a command under its name. */
    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b().toLowerCase(Locale.ROOT), command);
        return command;
    }

    /** Stand-in only: runs a command line without its slash; false when no command has its name. */
    public boolean execute(ICommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        ICommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            return false;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("\u00A7cYou do not have permission to use this command."));
            return true;
        }
        try {
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentText("\u00A7c" + e.getMessage()));
        }
        return true;
    }
}
