// Stand-in of Minecraft's TextureManager: loads texture objects and keeps them by location, binds by
// location, and gives dynamic textures new locations.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {

    private static final Logger logger = LogManager.getLogger("TextureManager");

    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<ResourceLocation, ITextureObject>();
    private ResourceLocation bound;
    private int dynamicCount;

    /** Loads a texture object and keeps it at this location. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        textures.put(location, texture);
        try {
            texture.func_110551_a(null);
            return true;
        } catch (IOException e) {
            logger.warn("Failed to load texture: " + location, e);
            return false;
        }
    }

    /** Registers a dynamic texture at a new location. */
    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + (++dynamicCount));
        func_110579_a(location, texture);
        return location;
    }

    /** Binds the texture at this location. */
    public void func_110577_a(ResourceLocation location) {
        bound = location;
    }

    /** Stand-in only: the bound location and its loaded image. */
    public ResourceLocation bound() {
        return bound;
    }

    public BufferedImage boundImage() {
        ITextureObject texture = textures.get(bound);
        return texture instanceof AbstractTexture ? ((AbstractTexture) texture).image() : null;
    }
}
