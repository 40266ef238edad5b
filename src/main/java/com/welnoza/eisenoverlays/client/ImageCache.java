package com.welnoza.eisenoverlays.client;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * Cache de imagens no client. Decide o tipo pela {@code url}:
 *  - Static  : qualquer extensão não .gif -> {@link RemoteImageTexture} comum.
 *  - Animated: URL terminando em .gif     -> {@link AnimatedGifHandle} (frames).
 */
public class ImageCache {

    /**
     * Keyed by the exact url string, so urls that differ only in case or surrounding spaces are
     * loaded separately.
     */
    private static final Map<String, RemoteImageTexture> STATIC_CACHE = new HashMap<String, RemoteImageTexture>();
    private static final Map<String, ResourceLocation> STATIC_LOCATIONS = new HashMap<String, ResourceLocation>();
    private static final Map<String, AnimatedGifHandle> GIF_CACHE = new HashMap<String, AnimatedGifHandle>();

    /** Decide pela {@code url} (ignorando query e fragmento) se ela é um GIF (.gif). */
    public static boolean isAnimated(String url) {
        if (url == null) {
            return false;
        }

        String s = url.trim().toLowerCase(Locale.ROOT);
        int q = s.indexOf('?');

        if (q >= 0) {
            s = s.substring(0, q);
        }

        int h = s.indexOf('#');

        if (h >= 0) {
            s = s.substring(0, h);
        }

        // Example: "IMG.GIF?v=2#top" reduces to "img.gif" and counts as animated.
        return s.endsWith(".gif");
    }

    /**
     * Para imagens estáticas: dispara o carregamento (se ainda não foi) e devolve a ResourceLocation
     * registrada pra usar em bindTexture, ou null se a url for vazia.
     */
    public static ResourceLocation getLocation(String url) {
        RemoteImageTexture texture = getOrCreate(url);
        // Both maps are filled together in getOrCreate, so a non-null texture always has a
        // location.
        return texture == null ? null : STATIC_LOCATIONS.get(url);
    }

    public static RemoteImageTexture getOrCreate(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }

        RemoteImageTexture cached = STATIC_CACHE.get(url);

        if (cached != null) {
            return cached;
        }

        // The path uses the url hash in hex. For example, hash 255 gives "dynamic/ff".
        ResourceLocation location = new ResourceLocation("eisenoverlays", "dynamic/" + Integer.toHexString(url.hashCode()));
        RemoteImageTexture textureData = new RemoteImageTexture(diskCacheFile(url, ".png"), url);
        Minecraft.func_71410_x().func_110434_K().func_110579_a(location, textureData);
        STATIC_CACHE.put(url, textureData);
        STATIC_LOCATIONS.put(url, location);
        return textureData;
    }

    public static AnimatedGifHandle getOrCreateAnimated(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }

        AnimatedGifHandle cached = GIF_CACHE.get(url);

        if (cached != null) {
            return cached;
        }

        // The handle is kept even if its download fails, so a failed url is not tried again while
        // the game runs.
        AnimatedGifHandle handle = new AnimatedGifHandle(url, diskCacheFile(url, ".gif"));
        GIF_CACHE.put(url, handle);
        return handle;
    }

    private static File diskCacheFile(String url, String extension) {
        // mkdirs runs on every call, so a deleted cache folder is recreated before the next file
        // is written.
        File imageCacheDir = new File(Minecraft.func_71410_x().field_71412_D, "config/eisenoverlays/imagecache");
        imageCacheDir.mkdirs();
        return new File(imageCacheDir, Integer.toHexString(url.hashCode()) + extension);
    }
}
