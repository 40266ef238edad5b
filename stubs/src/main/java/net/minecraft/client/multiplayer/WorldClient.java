// Stand-in of Minecraft's client world: it only marks that the client is in one.
package net.minecraft.client.multiplayer;

public class WorldClient {
}
