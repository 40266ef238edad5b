// Stand-in of Minecraft's WrongUsageException: the command handler answers with its text.
package net.minecraft.command;

public class WrongUsageException extends RuntimeException {

    public WrongUsageException(String message, Object... args) {
        super(message);
    }
}
