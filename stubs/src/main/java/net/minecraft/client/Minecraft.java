// Stand-in of Minecraft's client: its screen, world, player, servers, texture manager and folder.
package net.minecraft.client;

import java.io.File;
import java.net.Proxy;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {

    private static Minecraft instance;

    /** The open screen, or null. */
    public GuiScreen field_71462_r;
    /** The world, or null outside one. */
    public WorldClient field_71441_e;
    /** The client's own player, or null outside a world. */
    public EntityPlayer field_71439_g;
    /** The data folder. */
    public final File field_71412_D;
    /** Display width and height. */
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final FontRenderer field_71466_p = new FontRenderer();

    /** Stand-in only: the integrated server while in singleplayer, and the remote server's data. */
    public MinecraftServer integratedServer;
    public ServerData currentServerData;

    private final TextureManager textureManager = new TextureManager();

    public Minecraft(File dataDir) {
        this.field_71412_D = dataDir;
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public Proxy func_110437_J() {
        return Proxy.NO_PROXY;
    }

    public MinecraftServer func_71401_C() {
        return integratedServer;
    }

    public ServerData func_147104_D() {
        return currentServerData;
    }

    /** Closes the open screen and opens this one, or none, at the scaled size. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }
}
