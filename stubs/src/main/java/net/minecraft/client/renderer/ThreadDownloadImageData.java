// Stand-in of Minecraft's ThreadDownloadImageData: loading reads the cache file when it is there
// and otherwise starts the download; it keeps the image it is handed.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class ThreadDownloadImageData extends AbstractTexture {

    private final File cacheFile;

    public ThreadDownloadImageData(File cacheFile, String url, ResourceLocation fallback, IImageBuffer buffer) {
        this.cacheFile = cacheFile;
    }

    /** Keeps the image. */
    public void func_147641_a(BufferedImage image) {
        this.image = image;
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        if (cacheFile != null && cacheFile.isFile()) {
            func_147641_a(ImageIO.read(cacheFile));
        } else {
            func_152433_a();
        }
    }

    /** Starts the download; the mod's subclass does it. */
    protected void func_152433_a() {
    }
}
