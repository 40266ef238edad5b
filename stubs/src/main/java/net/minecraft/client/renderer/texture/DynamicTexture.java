// Stand-in of Minecraft's DynamicTexture: a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import net.minecraft.client.resources.IResourceManager;

public class DynamicTexture extends AbstractTexture {

    public DynamicTexture(BufferedImage image) {
        this.image = image;
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) {
    }
}
