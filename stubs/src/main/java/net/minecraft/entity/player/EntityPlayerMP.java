// Stand-in of Minecraft's EntityPlayerMP: a player on the server, with its permission level and
// whether its client runs in this process (the local player) or not (a `join`ed one).
package net.minecraft.entity.player;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.IChatComponent;

public class EntityPlayerMP extends EntityPlayer {

    public int permissionLevel;
    public final boolean hasClient;

    public EntityPlayerMP(String name, int permissionLevel, boolean hasClient) {
        super(name);
        this.permissionLevel = permissionLevel;
        this.hasClient = hasClient;
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        return permissionLevel >= level;
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        if (hasClient) {
            System.out.println("[CHAT] " + FontRenderer.strip(message.func_150260_c()));
        }
    }
}
