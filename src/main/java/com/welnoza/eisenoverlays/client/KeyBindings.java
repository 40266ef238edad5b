/*
 * Holds the editor key binding, created with key code 0. openEditor is null until register() runs,
 * and ClientEventHandler reads it on every key input.
 */
package com.welnoza.eisenoverlays.client;

import cpw.mods.fml.client.registry.ClientRegistry;

import net.minecraft.client.settings.KeyBinding;

public class KeyBindings {

    public static KeyBinding openEditor;

    public static void register() {
        openEditor = new KeyBinding("key.eisenoverlays.openEditor", 0, "key.categories.eisenoverlays");
        ClientRegistry.registerKeyBinding(openEditor);
    }
}
