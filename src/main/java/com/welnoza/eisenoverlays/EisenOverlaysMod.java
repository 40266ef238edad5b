/*
 * Forge mod entry point. FML calls preInit, then init, and then serverStarting whenever a server
 * starts. preInit registers the network messages before handing off to the side-specific proxy.
 * Each server start registers the overlay command. checkModList lets peers connect whether or not
 * they have this mod, and network() gives other code the shared message wrapper from
 * PacketHandler.
 */
package com.welnoza.eisenoverlays;

import com.welnoza.eisenoverlays.command.CommandEisenOverlay;
import com.welnoza.eisenoverlays.network.PacketHandler;
import com.welnoza.eisenoverlays.proxy.CommonProxy;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.util.Map;

@Mod(modid = EisenOverlaysMod.MODID, name = EisenOverlaysMod.NAME, version = EisenOverlaysMod.VERSION)
public class EisenOverlaysMod {

    public static final String MODID = "eisenoverlays";
    public static final String NAME = "EisenOverlays";
    public static final String VERSION = "1.0.0";

    /**
     * FML injects the loaded instance for MODID here; it stays null before loading.
     */
    @Mod.Instance(MODID)
    public static EisenOverlaysMod instance;

    /**
     * FML picks ClientProxy or CommonProxy by side and assigns it before preInit runs.
     */
    @SidedProxy(
            clientSide = "com.welnoza.eisenoverlays.proxy.ClientProxy",
            serverSide = "com.welnoza.eisenoverlays.proxy.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Runs before proxy.preInit, so the message channel already exists when the proxy's setup
        // runs.
        PacketHandler.registerMessages();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // A new command object is registered on every server start, including the integrated
        // server.
        event.registerServerCommand(new CommandEisenOverlay());
    }

    // Aceita qualquer lista de mods do outro lado: o mod não é obrigatório pra conectar.
    @NetworkCheckHandler
    public boolean checkModList(Map<String, String> modList, Side side) {
        return true;
    }

    /**
     * Static shortcut to the single wrapper that PacketHandler holds.
     */
    public static SimpleNetworkWrapper network() {
        return PacketHandler.INSTANCE;
    }
}
