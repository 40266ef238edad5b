/*
 * Client-side proxy that runs the common setup first, then registers the key bindings and the
 * editor client command in preInit. In init it connects one renderer and the guard and client
 * event listeners to the event buses. Both show and clear requests are passed to
 * OverlayRenderer.runOnClient instead of acting directly.
 */
package com.welnoza.eisenoverlays.proxy;

import com.welnoza.eisenoverlays.client.ClientEventHandler;
import com.welnoza.eisenoverlays.client.KeyBindings;
import com.welnoza.eisenoverlays.client.OverlayGuard;
import com.welnoza.eisenoverlays.client.OverlayRenderer;
import com.welnoza.eisenoverlays.client.command.CommandOverlayEditor;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;

/**
 * Proxy do lado cliente. Inicializa o renderer, os eventos de render,
 * os keybindings e o comando do editor.
 *
 * OverlayGuard: show eh ignorado quando o cliente nao esta autorizado.
 */
public class ClientProxy extends CommonProxy {

    @Override
    public void preInit() {
        super.preInit();
        KeyBindings.register();
        // Registers the editor command through the client command handler, so it is processed
        // locally.
        ClientCommandHandler.instance.func_71560_a(new CommandOverlayEditor());
    }

    @Override
    public void init() {
        super.init();
        OverlayRenderer overlayRenderer = new OverlayRenderer();
        // The same renderer instance goes on both the FML bus and the Forge bus, so handlers for
        // events from either bus share one object and its state.
        FMLCommonHandler.instance().bus().register(overlayRenderer);
        MinecraftForge.EVENT_BUS.register(overlayRenderer);
        FMLCommonHandler.instance().bus().register(new OverlayGuard.Listener());
        FMLCommonHandler.instance().bus().register(new ClientEventHandler());
    }

    @Override
    public void showOverlay(final OverlaySpec spec) {
        // spec is final so that the anonymous Runnable can capture it.
        OverlayRenderer.runOnClient(new Runnable() {
            @Override
            public void run() {
                // Authorization is read when the Runnable runs, not when showOverlay is called.
                if (OverlayGuard.isAuthorized()) {
                    OverlayRenderer.show(spec);
                }
                // Spec ignorado silenciosamente quando nao autorizado.
            }
        });
    }

    @Override
    public void clearOverlay(final int slot) {
        OverlayRenderer.runOnClient(new Runnable() {
            @Override
            public void run() {
                // Clearing has no OverlayGuard check, so it is done whether or not the client is
                // authorized.
                OverlayRenderer.clear(slot);
            }
        });
    }
}
