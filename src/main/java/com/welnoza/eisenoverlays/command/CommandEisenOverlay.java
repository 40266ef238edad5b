/*
 * Parses the eoverlay chat command on the server and turns it into network messages for the chosen
 * players. The target word is resolved to a list of players first. "clear" then sends each player
 * a MessageClearOverlay for one slot. "set" fills an OverlaySpec from positional arguments and
 * sends each player a MessageShowOverlay holding its own copy. Numbers that do not parse fall back
 * to defaults instead of failing, and the sender gets a chat line with the count of players
 * reached.
 */
package com.welnoza.eisenoverlays.command;

import com.welnoza.eisenoverlays.EisenOverlaysMod;
import com.welnoza.eisenoverlays.network.MessageClearOverlay;
import com.welnoza.eisenoverlays.network.MessageShowOverlay;
import com.welnoza.eisenoverlays.overlay.AnchorPreset;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

public class CommandEisenOverlay extends CommandBase {

    @Override
    public String func_71517_b() {
        return "eoverlay";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/eoverlay set <alvo> <url> [preset] [largura] [altura] [alpha0-100] [ticks] [fadeIn] [fadeOut] [offsetX] [offsetY] [slot] [fixed - pode ficar em qualquer posicao] | /eoverlay clear <alvo> [slot|all]";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(2, func_71517_b());
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Both subcommands need at least a subcommand word and a target, so fewer than two
        // arguments fail before any player lookup.
        if (args.length < 2) throw new WrongUsageException(func_71518_a(sender));

        String sub = args[0];
        String targetArg = args[1];
        List<EntityPlayerMP> targets = resolveTargets(sender, targetArg);
        // An empty list ends the command with a red chat line and sends nothing. For "@s" this
        // happens when the sender is not a player.
        if (targets.isEmpty()) {
            sender.func_145747_a(new ChatComponentText("\u00A7cNenhum jogador encontrado para '" + targetArg + "'."));
            return;
        }

        if (sub.equalsIgnoreCase("clear")) {
            // With no third argument, with "all", or with text that is not a number, the slot is
            // -1. That value is sent to the client unchanged.
            int slot = args.length >= 3 ? parseSlotOrAll(args[2]) : -1;
            for (EntityPlayerMP target : targets) {
                EisenOverlaysMod.network().sendTo(new MessageClearOverlay(slot), target);
            }
            sender.func_145747_a(new ChatComponentText("\u00A77Overlay limpo para " + targets.size() + " jogador(es)."));
            return;
        }

        // Targets are resolved before the subcommand is checked, so an unknown subcommand aimed at
        // a missing player reports no players rather than the usage text.
        if (!sub.equalsIgnoreCase("set")) throw new WrongUsageException(func_71518_a(sender));
        if (args.length < 3) throw new WrongUsageException(func_71518_a(sender));

        OverlaySpec spec = new OverlaySpec();
        spec.url = args[2];

        // "fixed" pode estar em qualquer posicao. Mantem ordem dos numeros restantes.
        List<String> rest = new ArrayList<String>();
        boolean fixed = false;
        // "fixed" is removed wherever it appears after the url, and the rest close up. For
        // example, "set @a url fixed X 200 100" still gives preset X, width 200 and height 100.
        for (int i = 3; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("fixed")) fixed = true;
            else rest.add(args[i]);
        }
        spec.fixed = fixed;
        // The first remaining argument is the preset name, with MID_CENTER as the fallback.
        // Removing it means the numbers that follow start at index 0.
        spec.anchor = rest.isEmpty() ? AnchorPreset.MID_CENTER : AnchorPreset.byNameSafe(rest.remove(0), AnchorPreset.MID_CENTER);

        // idx advances after every field, present or not, so each number keeps its position. For
        // example, rest [200, 100, 50] gives width 200, height 100 and alpha 50 percent.
        int idx = 0;
        spec.width = rest.size() > idx ? parseIntSafe(rest.get(idx), 0) : 0; idx++;
        spec.height = rest.size() > idx ? parseIntSafe(rest.get(idx), 0) : 0; idx++;
        int alphaPercent = rest.size() > idx ? parseIntSafe(rest.get(idx), 100) : 100; idx++;
        // The percent is scaled and clamped, so 50 gives 0.5, 150 gives 1.0 and -20 gives 0.
        spec.alpha = clamp01(alphaPercent / 100f);

        // Em overlay fixo, a duracao nao e lida dos argumentos.
        if (!fixed) {
            // A duration below 1 is raised to 1. A missing or non-numeric value gives 100 ticks.
            spec.durationTicks = rest.size() > idx ? Math.max(1, parseIntSafe(rest.get(idx), 100)) : 100; idx++;
        }
        // Negative fade values become 0, and missing ones give 10 ticks.
        spec.fadeInTicks = rest.size() > idx ? Math.max(0, parseIntSafe(rest.get(idx), 10)) : 10; idx++;
        spec.fadeOutTicks = rest.size() > idx ? Math.max(0, parseIntSafe(rest.get(idx), 10)) : 10; idx++;
        spec.offsetX = rest.size() > idx ? parseIntSafe(rest.get(idx), 0) : 0; idx++;
        spec.offsetY = rest.size() > idx ? parseIntSafe(rest.get(idx), 0) : 0; idx++;
        spec.slot = rest.size() > idx ? parseIntSafe(rest.get(idx), 0) : 0;
        spec.clampSlot();

        for (EntityPlayerMP target : targets) {
            // Each player gets a separate spec.copy() rather than the one spec object built above.
            EisenOverlaysMod.network().sendTo(new MessageShowOverlay(spec.copy()), target);
        }
        sender.func_145747_a(new ChatComponentText("\u00A7aOverlay enviado para " + targets.size() + " jogador(es)."));
    }

    /**
     * "all" and text that is not a number both return -1, so a mistyped slot gives the same value
     * as "all".
     */
    private static int parseSlotOrAll(String s) {
        if (s.equalsIgnoreCase("all")) return -1;
        return parseIntSafe(s, -1);
    }

    /**
     * Trims before parsing, so " 5" reads as 5. Any exception, including one from a null string,
     * returns the fallback.
     */
    private static int parseIntSafe(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static float clamp01(float v) {
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    private static List<EntityPlayerMP> resolveTargets(ICommandSender sender, String target) {
        List<EntityPlayerMP> result = new ArrayList<EntityPlayerMP>();
        if (target.equalsIgnoreCase("@s") || target.equalsIgnoreCase("self")) {
            if (sender instanceof EntityPlayer) {
                result.add((EntityPlayerMP) sender);
            }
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
