/*
 * Creates the "eisenoverlays" channel and gives each message type a discriminator id in
 * registration order: show 0, clear 1, editor send 2. Both sides must register in this same order
 * so the ids match. Show and clear are handled on the client, and editor send on the server.
 */
package com.welnoza.eisenoverlays.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public class PacketHandler {

    public static final SimpleNetworkWrapper INSTANCE =
            NetworkRegistry.INSTANCE.newSimpleChannel("eisenoverlays");

    private static int nextId = 0;

    public static void registerMessages() {
        INSTANCE.registerMessage(MessageShowOverlay.Handler.class, MessageShowOverlay.class,
                nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageClearOverlay.Handler.class, MessageClearOverlay.class,
                nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageEditorSend.Handler.class, MessageEditorSend.class,
                nextId++, Side.SERVER);
    }
}
