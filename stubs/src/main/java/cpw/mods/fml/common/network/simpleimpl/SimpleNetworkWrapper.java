// Stand-in of FML's SimpleNetworkWrapper: a message crosses as its discriminator and toBytes in a
// netty buffer, and the receiving side rebuilds it and calls the handler registered for that side.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SimpleNetworkWrapper {

    private static final Logger logger = LogManager.getLogger("Network");

    private final String channel;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Integer, IMessageHandler<IMessage, ?>> handlers = new HashMap<Integer, IMessageHandler<IMessage, ?>>();
    private final Map<Integer, Side> sides = new HashMap<Integer, Side>();

    public SimpleNetworkWrapper(String channel) {
        this.channel = channel;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            handlers.put(discriminator, (IMessageHandler<IMessage, ?>) handler.newInstance());
        } catch (Exception e) {
            throw new RuntimeException("cannot create handler " + handler.getName(), e);
        }
        types.put(discriminator, type);
        sides.put(discriminator, side);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buf = encode(message);
        if (!player.hasClient) {
            logger.info("{} -> {}: {} ({} bytes)", channel, player.name, message.getClass().getSimpleName(), buf.readableBytes());
            return;
        }
        // In this stub the message is handled at once on the calling thread with no connection;
        // FML writes it to the player's channel and the client handler runs later on a network
        // thread.
        receive(buf, new MessageContext(null, Side.CLIENT));
    }

    public void sendToServer(IMessage message) {
        EntityPlayerMP player = (EntityPlayerMP) Minecraft.func_71410_x().field_71439_g;
        if (player == null) {
            return;
        }
        receive(encode(message), new MessageContext(new NetHandlerPlayServer(player), Side.SERVER));
    }

    private ByteBuf encode(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        for (Map.Entry<Integer, Class<? extends IMessage>> entry : types.entrySet()) {
            if (entry.getValue() == message.getClass()) {
                buf.writeByte(entry.getKey());
                message.toBytes(buf);
                return buf;
            }
        }
        throw new IllegalArgumentException("unregistered message " + message.getClass().getName());
    }

    private void receive(ByteBuf buf, MessageContext ctx) {
        int discriminator = buf.readByte();
        if (sides.get(discriminator) != ctx.side) {
            logger.warn("{}: no {} handler for discriminator {}", channel, ctx.side, discriminator);
            return;
        }
        try {
            IMessage message = types.get(discriminator).newInstance();
            message.fromBytes(buf);
            // The handler's reply is dropped in this stub; FML sends a non-null reply back to the
            // sender.
            handlers.get(discriminator).onMessage(message, ctx);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
