// Stand-in of Minecraft's ServerConfigurationManager: the players on the server.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class ServerConfigurationManager {

    /** Every player on the server. */
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<EntityPlayerMP>();

    /** The player with this name, ignoring case, or null. */
    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : field_72404_b) {
            if (player.name.equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }
}
