// Stand-in of Minecraft's ITextureObject.
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.client.resources.IResourceManager;

public interface ITextureObject {

    /** Loads the texture. */
    void func_110551_a(IResourceManager resourceManager) throws IOException;
}
