// Stand-in of Minecraft's AbstractTexture: it keeps the texture's image instead of uploading it.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public abstract class AbstractTexture implements ITextureObject {

    protected volatile BufferedImage image;

    /** Stand-in only: the loaded image, or null. */
    public BufferedImage image() {
        return image;
    }
}
