/*
 * Carries a complete OverlaySpec from server to client, where the handler passes the decoded spec
 * to the proxy for display. Serialization is left entirely to OverlaySpec.writeTo and readFrom, so
 * those two must stay symmetric. The empty constructor is for the network layer, which sets spec
 * through fromBytes.
 */
package com.welnoza.eisenoverlays.network;

import com.welnoza.eisenoverlays.EisenOverlaysMod;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class MessageShowOverlay implements IMessage {

    public OverlaySpec spec;

    public MessageShowOverlay() {}

    public MessageShowOverlay(OverlaySpec spec) {
        this.spec = spec;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        spec.writeTo(buf);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.spec = OverlaySpec.readFrom(buf);
    }

    public static class Handler implements IMessageHandler<MessageShowOverlay, IMessage> {

        @Override
        public IMessage onMessage(MessageShowOverlay message, MessageContext ctx) {
            EisenOverlaysMod.proxy.showOverlay(message.spec);
            return null;
        }
    }
}
