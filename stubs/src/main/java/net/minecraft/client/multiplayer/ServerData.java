// Stand-in of Minecraft's ServerData: the address of the server joined.
package net.minecraft.client.multiplayer;

public class ServerData {

    /** The address as typed, host and optional port. */
    public String field_78845_b;

    public ServerData(String address) {
        this.field_78845_b = address;
    }
}
