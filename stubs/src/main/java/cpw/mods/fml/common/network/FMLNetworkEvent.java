// Stand-in of FML's client connection events.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {

    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {

        /** True for a singleplayer or LAN world's local connection. */
        public final boolean isLocal;

        public ClientConnectedToServerEvent(boolean isLocal) {
            this.isLocal = isLocal;
        }
    }

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
