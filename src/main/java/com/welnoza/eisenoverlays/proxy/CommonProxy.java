package com.welnoza.eisenoverlays.proxy;

import com.welnoza.eisenoverlays.overlay.OverlaySpec;

/**
 * Proxy base. Implementacoes default nao fazem nada.
 */
public class CommonProxy {

    /**
     * Every method here does nothing, so calls are harmless unless ClientProxy is the one in use.
     */
    public void preInit() {
    }

    public void init() {
    }

    /**
     * Exibe ou substitui um overlay no slot informado.
     */
    public void showOverlay(OverlaySpec spec) {
        // Default no-op.
    }

    /**
     * Limpa o slot informado.
     */
    public void clearOverlay(int slot) {
        // Default no-op.
    }
}
