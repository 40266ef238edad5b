/*
 * On each key input, opens GuiOverlayEditor when field_71462_r is null and the editor binding
 * reports a press.
 */
package com.welnoza.eisenoverlays.client;

import com.welnoza.eisenoverlays.client.gui.GuiOverlayEditor;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;

import net.minecraft.client.Minecraft;

public class ClientEventHandler {

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();

        if (mc.field_71462_r == null && KeyBindings.openEditor.func_151468_f()) {
            mc.func_147108_a(new GuiOverlayEditor());
        }
    }
}
