/*
 * Carries one slot number from server to client, where the handler asks the proxy to clear that
 * slot. The int is written and read as four bytes in matching order. The empty constructor lets
 * the network layer build an instance before fromBytes fills it.
 */
package com.welnoza.eisenoverlays.network;

import com.welnoza.eisenoverlays.EisenOverlaysMod;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class MessageClearOverlay implements IMessage {

    public int slot;

    public MessageClearOverlay() {}

    public MessageClearOverlay(int slot) {
        this.slot = slot;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(slot);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.slot = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageClearOverlay, IMessage> {

        @Override
        public IMessage onMessage(MessageClearOverlay message, MessageContext ctx) {
            EisenOverlaysMod.proxy.clearOverlay(message.slot);
            return null;
        }
    }
}
