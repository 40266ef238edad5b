// Stand-in's start: opens a singleplayer world with the mod loaded, then reads console lines (see
// the README): chat commands, ticks, frames, input, key bindings, servers and players.
package net.minecraft.client.main;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Mouse;

public class Main {

    private static Minecraft mc;
    private static MinecraftServer server;
    private static int mouseX;
    private static int mouseY;

    public static void main(String[] args) throws Exception {
        File gameDir = new File("run");
        File mod = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                gameDir = new File(args[++i]);
            } else {
                mod = new File(args[i]);
            }
        }
        if (mod == null) {
            System.err.println("usage: java -jar eisenoverlays-stubs-1.0.0.jar [--gameDir DIR] MOD_JAR_OR_CLASS_FOLDER");
            System.exit(2);
        }
        start(mod, gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                exec(line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    /** Loads the mod and opens a singleplayer world on its integrated server. */
    public static void start(File mod, File gameDir) throws Exception {
        System.setProperty("java.awt.headless", "true");
        mc = new Minecraft(gameDir);
        Loader.load(mod);
        server = new MinecraftServer();
        Loader.post(new FMLServerStartingEvent(server));
        mc.integratedServer = server;
        enterWorld(true);
        System.out.println("Singleplayer world open as Player. Lines: /command, tick [N], render, click X Y, "
                + "type TEXT, key CODE, scroll N, bind DESCRIPTION CODE, connect HOST[:PORT], disconnect, join NAME, quit");
    }

    /** Runs one console line. */
    public static void exec(String line) throws Exception {
        line = line.trim();
        String[] words = line.split(" +");
        GuiScreen screen = mc.field_71462_r;
        EventBus bus = FMLCommonHandler.instance().bus();
        if (line.startsWith("/")) {
            chat(line.substring(1));
            return;
        }
        switch (words[0]) {
            case "tick":
                // Between START and END this stub only advances the player's tick counter;
                // Minecraft's client tick also runs the world, the screen and input there.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                    if (mc.field_71439_g != null) {
                        mc.field_71439_g.field_70173_aa++;
                    }
                    bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    Thread.sleep(50);
                }
                break;
            case "render":
                if (mc.field_71441_e != null) {
                    // This stub posts only the Post event for ALL, with none of the Pre events or
                    // the per-element events that Forge's overlay rendering fires.
                    MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
                }
                if (screen != null) {
                    screen.func_73863_a(mouseX, mouseY, 0.0F);
                }
                break;
            case "click":
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null) {
                    screen.click(mouseX, mouseY);
                }
                break;
            case "type":
                for (char c : line.substring(4).trim().toCharArray()) {
                    if (mc.field_71462_r != null) {
                        // In this stub each character arrives with key code 0, whereas Minecraft
                        // passes the code of the key that was pressed.
                        mc.field_71462_r.key(c, 0);
                    }
                }
                break;
            case "key":
                int code = Integer.parseInt(words[1]);
                if (screen != null) {
                    screen.key('\0', code);
                    break;
                }
                for (KeyBinding binding : ClientRegistry.BINDINGS) {
                    if (code != 0 && binding.keyCode == code) {
                        binding.press();
                    }
                }
                bus.post(new InputEvent.KeyInputEvent());
                break;
            case "scroll":
                Mouse.scroll(Integer.parseInt(words[1]));
                break;
            case "bind":
                for (KeyBinding binding : ClientRegistry.BINDINGS) {
                    if (binding.description.equals(words[1])) {
                        binding.keyCode = Integer.parseInt(words[2]);
                        System.out.println(binding.description + " bound to key " + binding.keyCode);
                    }
                }
                break;
            case "connect":
                if (mc.field_71441_e != null) {
                    leaveWorld();
                }
                if (!Loader.acceptsServer()) {
                    System.out.println("The mod refused the server's mod list.");
                    break;
                }
                mc.currentServerData = new ServerData(words[1]);
                enterWorld(false);
                System.out.println("Connected to " + words[1]);
                break;
            case "disconnect":
                if (mc.field_71441_e != null) {
                    leaveWorld();
                }
                System.out.println("Disconnected.");
                break;
            case "join":
                server.func_71203_ab().field_72404_b.add(new EntityPlayerMP(words[1], 0, false));
                System.out.println(words[1] + " joined the game");
                break;
            default:
                System.out.println("Unknown line: " + line);
        }
    }

    private static void chat(String command) {
        EntityPlayer player = mc.field_71439_g;
        if (player == null) {
            System.out.println("Not in a world.");
        } else if (!ClientCommandHandler.instance.execute(player, command) && !server.commands.execute(player, command)) {
            player.func_145747_a(new ChatComponentText("\u00A7cUnknown command. Try /help for a list of commands"));
        }
        // The chat screen closes itself, and so the open screen, once the line is sent.
        mc.func_147108_a(null);
    }

    /** The local player joins the server: singleplayer's integrated one, or as a remote server. */
    private static void enterWorld(boolean local) {
        // Singleplayer and remote joins both add the player to this one in-process server's list,
        // so a remote connection in this stub reaches the same commands and players as
        // singleplayer.
        EntityPlayerMP player = new EntityPlayerMP("Player", 4, true);
        server.func_71203_ab().field_72404_b.add(player);
        mc.field_71441_e = new WorldClient();
        mc.field_71439_g = player;
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent(local));
    }

    private static void leaveWorld() {
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        server.func_71203_ab().field_72404_b.remove(mc.field_71439_g);
        mc.field_71441_e = null;
        mc.field_71439_g = null;
        mc.integratedServer = null;
        mc.currentServerData = null;
    }
}
