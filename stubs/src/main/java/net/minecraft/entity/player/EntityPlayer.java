// Stand-in of Minecraft's EntityPlayer: a name and the ticks it has lived.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;

public abstract class EntityPlayer implements ICommandSender {

    public final String name;
    /** Ticks this player has existed. */
    public int field_70173_aa;

    protected EntityPlayer(String name) {
        this.name = name;
    }
}
