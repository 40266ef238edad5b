package com.welnoza.eisenoverlays.client.command;

import com.welnoza.eisenoverlays.client.OverlayRenderer;
import com.welnoza.eisenoverlays.client.gui.GuiOverlayEditor;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

/**
 * Client command that opens the overlay editor. Any arguments are ignored.
 */
public class CommandOverlayEditor extends CommandBase {

    @Override
    public String func_71517_b() {
        return "eoverlayeditor";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/eoverlayeditor";
    }

    /**
     * Returns true for every sender, so no permission level applies.
     */
    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    /**
     * Opens the editor on the next client tick, since the chat screen closes whatever screen is
     * open right after it sends the command.
     */
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        OverlayRenderer.runOnClient(new Runnable() {
            @Override
            public void run() {
                Minecraft.func_71410_x().func_147108_a(new GuiOverlayEditor());
            }
        });
    }
}
