// Stand-in of Minecraft's MinecraftServer: its commands and its players.
package net.minecraft.server;

import net.minecraft.command.CommandHandler;
import net.minecraft.server.management.ServerConfigurationManager;

public class MinecraftServer {

    private static MinecraftServer server;

    public final CommandHandler commands = new CommandHandler();
    private final ServerConfigurationManager players = new ServerConfigurationManager();

    public MinecraftServer() {
        server = this;
    }

    /** The running server. */
    public static MinecraftServer func_71276_C() {
        return server;
    }

    /** The player list. */
    public ServerConfigurationManager func_71203_ab() {
        return players;
    }
}
