/*
 * Encodes a request as the target string, then the clear flag, then the full OverlaySpec, in that
 * order in both toBytes and fromBytes. A clear request still sends a whole spec but uses only its
 * slot. The handler runs on the server and takes the sending player from the connection context.
 * It resolves targets with its own copy of the lookup, which defaults to the sender.
 */
package com.welnoza.eisenoverlays.network;

import com.welnoza.eisenoverlays.EisenOverlaysMod;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Mensagem enviada pelo cliente para o servidor, solicitando que um
 * overlay seja enviado (ou limpo) para um ou mais jogadores.
 *
 * O servidor valida a permissao (op level 2) e entao reencaminha
 * {@link MessageShowOverlay} / {@link MessageClearOverlay} para cada
 * jogador alvo.
 */
public class MessageEditorSend implements IMessage {

    /** Nivel minimo de permissao (mesmo usado nos comandos /eoverlay). */
    private static final int REQUIRED_PERMISSION_LEVEL = 2;

    public String target;
    public boolean clear;
    public OverlaySpec spec;

    public MessageEditorSend() {}

    public MessageEditorSend(String target, OverlaySpec spec) {
        this.target = target;
        this.clear = false;
        this.spec = spec;
    }

    /**
     * The new spec serves only to carry the slot, but all of its fields still go over the wire.
     */
    public MessageEditorSend(String target, int clearSlot) {
        this.target = target;
        this.clear = true;
        this.spec = new OverlaySpec();
        this.spec.slot = clearSlot;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null target is written as "@s", so the server reads a string and aims the request at
        // the sender.
        ByteBufUtils.writeUTF8String(buf, target == null ? "@s" : target);
        buf.writeBoolean(clear);
        // spec must be set here. Both argument constructors set it; the empty one leaves it null
        // until fromBytes runs.
        spec.writeTo(buf);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.target = ByteBufUtils.readUTF8String(buf);
        this.clear = buf.readBoolean();
        this.spec = OverlaySpec.readFrom(buf);
    }

    public static class Handler implements IMessageHandler<MessageEditorSend, IMessage> {

        @Override
        public IMessage onMessage(MessageEditorSend message, MessageContext ctx) {
            // The player comes from the server-side connection context rather than from message
            // data.
            EntityPlayerMP sender = ctx.getServerHandler().field_147369_b;
            // A refused sender gets a red chat line, and nothing is forwarded to any target.
            if (!sender.func_70003_b(REQUIRED_PERMISSION_LEVEL,
                    "eisenoverlays.send")) {
                sender.func_145747_a(new ChatComponentText(
                        "\u00A7cVoce nao tem permissao para enviar overlays."));
                return null;
            }

            List<EntityPlayerMP> targets = resolveTargets(sender, message.target);
            // An unknown name yields an empty list, and only the sender is told.
            if (targets.isEmpty()) {
                sender.func_145747_a(new ChatComponentText(
                        "\u00A7cNenhum jogador encontrado para '" + message.target + "'."));
                return null;
            }

            if (message.clear) {
                for (EntityPlayerMP target : targets) {
                    // The slot is passed on as received. Unlike the command, no "all" keyword is
                    // parsed here.
                    EisenOverlaysMod.network().sendTo(new MessageClearOverlay(message.spec.slot), target);
                }
                sender.func_145747_a(new ChatComponentText(
                        "\u00A77Overlay (slot " + message.spec.slot + ") limpo para " + targets.size() + " jogador(es)."));
            } else {
                for (EntityPlayerMP target : targets) {
                    // Each target gets its own copy of the received spec.
                    EisenOverlaysMod.network().sendTo(new MessageShowOverlay(message.spec.copy()), target);
                }
                sender.func_145747_a(new ChatComponentText(
                        "\u00A7aOverlay enviado para " + targets.size() + " jogador(es)."));
            }
            return null;
        }

        private static List<EntityPlayerMP> resolveTargets(EntityPlayerMP sender, String target) {
            List<EntityPlayerMP> result = new ArrayList<EntityPlayerMP>();
            // Unlike the command's version, null, "@s" and "self" always resolve to the sender,
            // since the sender here is always a player.
            if (target == null || target.equalsIgnoreCase("@s") || target.equalsIgnoreCase("self")) {
                result.add(sender);
                return result;
            }
            if (target.equalsIgnoreCase("@a") || target.equalsIgnoreCase("all")) {
                result.addAll(MinecraftServer.func_71276_C().func_71203_ab().field_72404_b);
                return result;
            }
            EntityPlayerMP named = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(target);
            if (named != null) result.add(named);
            return result;
        }
    }
}
