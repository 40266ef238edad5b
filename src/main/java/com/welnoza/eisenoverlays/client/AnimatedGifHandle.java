/*
 * Loads an animated GIF off the main thread and exposes its frames once they are ready. The
 * constructor starts a daemon worker that takes the cached file if it exists, or otherwise
 * downloads the body with a size cap into the cache file or memory, and decodes it with
 * GifDecoder. Texture upload is queued through OverlayRenderer.runOnClient, because it must happen
 * on the client thread. The fields are volatile because the upload task writes them and render
 * code reads them. currentFrame then picks a frame from wall-clock time.
 */
package com.welnoza.eisenoverlays.client;

import com.welnoza.eisenoverlays.client.gif.GifDecoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnimatedGifHandle {

    private static final Logger logger = LogManager.getLogger("EisenOverlays");

    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    // Limite de tamanho do download, pra um GIF gigante não esgotar memória/disco.
    private static final int MAX_IMAGE_BYTES = 24 * 1024 * 1024;

    /**
     * Both stay 0 until the upload task runs.
     */
    public volatile int width;
    public volatile int height;

    /**
     * Null until upload completes. It is written after width, height and the delays, so a reader
     * that sees frames also sees those values.
     */
    private volatile List<ResourceLocation> frames;
    private volatile int[] frameDelaysMs;
    private volatile int totalDurationMs;

    /**
     * Returns at once. isReady stays false until the worker and the queued upload both finish.
     */
    public AnimatedGifHandle(final String url, final File cacheFile) {
        Thread worker = new Thread("EisenOverlays GIF Downloader") {
            @Override
            public void run() {
                try {
                    InputStream in = openInput(url, cacheFile);
                    GifDecoder.Result result;

                    try {
                        // The finally closes the stream even when decoding throws.
                        result = GifDecoder.decode(in);
                    } finally {
                        in.close();
                    }

                    scheduleUpload(result);
                } catch (Exception ex) {
                    logger.warn("EisenOverlays: failed to load animated GIF " + url, ex);

                    // Deletes the cache file so a partial or undecodable file is not picked up by
                    // openInput's isFile check next time.
                    if (cacheFile != null) {
                        cacheFile.delete();
                    }
                }
            }
        };

        // A daemon thread does not keep the JVM alive at exit.
        worker.setDaemon(true);
        worker.start();
    }

    private static InputStream openInput(String url, File cacheFile) throws Exception {
        // A cached file skips the network entirely.
        if (cacheFile != null && cacheFile.isFile()) {
            return new FileInputStream(cacheFile);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Minecraft.func_71410_x().func_110437_J());
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setRequestProperty("User-Agent", USER_AGENT);
        connection.setRequestProperty("Accept", "image/gif,image/*,*/*");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.connect();

        int code = connection.getResponseCode();

        // Rejects any non-2xx status, for example 404 gives 4, which is not 2.
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }

        // This is -1 when the length is unknown, which passes the check; copyLimited then enforces
        // the cap while reading.
        long expectedLength = connection.getContentLengthLong();

        if (expectedLength > MAX_IMAGE_BYTES) {
            connection.disconnect();
            throw new IOException("GIF reporta " + expectedLength + " bytes, acima do limite de " + MAX_IMAGE_BYTES);
        }

        InputStream body = connection.getInputStream();

        try {
            // Writes to the cache and then reopens it. If copyLimited throws, out is closed and
            // the worker's catch deletes the partial file.
            if (cacheFile != null) {
                OutputStream out = FileUtils.openOutputStream(cacheFile);

                try {
                    copyLimited(body, out);
                } finally {
                    out.close();
                }

                return new FileInputStream(cacheFile);
            }

            // With no cache file, the whole body is held in memory, up to the cap.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            copyLimited(body, buffer);
            return new ByteArrayInputStream(buffer.toByteArray());
        } finally {
            body.close();
            connection.disconnect();
        }
    }

    /**
     * Counts bytes as it copies and throws as soon as the total passes 24 MiB (25,165,824 bytes).
     * The chunk that crosses the limit is not written, but earlier chunks already are.
     */
    private static void copyLimited(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        long total = 0L;
        int n;

        while ((n = in.read(chunk)) != -1) {
            total += n;

            if (total > MAX_IMAGE_BYTES) {
                throw new IOException("GIF baixado passou do limite de " + MAX_IMAGE_BYTES + " bytes");
            }

            out.write(chunk, 0, n);
        }
    }

    private void scheduleUpload(final GifDecoder.Result result) {
        OverlayRenderer.runOnClient(new Runnable() {
            @Override
            public void run() {
                List<ResourceLocation> uploaded = new ArrayList<ResourceLocation>(result.frames.size());

                for (int i = 0; i < result.frames.size(); i++) {
                    BufferedImage frame = result.frames.get(i);
                    DynamicTexture texture = new DynamicTexture(frame);
                    // The name combines nanoTime with the frame index, so frames of different
                    // handles do not collide.
                    ResourceLocation location = Minecraft.func_71410_x().func_110434_K()
                            .func_110578_a("eisenoverlays_gif_" + System.nanoTime() + "_" + i, texture);
                    uploaded.add(location);
                }

                width = result.width;
                height = result.height;
                frameDelaysMs = result.frameDelaysMs;
                totalDurationMs = result.totalDurationMs;
                frames = uploaded;

                logger.info("EisenOverlays: GIF animado carregado {}x{} frames={} totalMs={}",
                        width, height, uploaded.size(), totalDurationMs);
            }
        });
    }

    public boolean isReady() {
        return frames != null && !frames.isEmpty();
    }

    /**
     * Loops the animation by taking nowMs modulo the total duration, then walks the cumulative
     * delays. Example: delays {100, 50, 200}, total 350, nowMs 1000120 gives t = 170. The running
     * sums 100 and 150 do not exceed it, and 350 does, so frame 2 is returned.
     */
    public ResourceLocation currentFrame(long nowMs) {
        List<ResourceLocation> f = frames;
        int[] delays = frameDelaysMs;

        if (f == null || f.isEmpty() || delays == null || delays.length == 0 || totalDurationMs <= 0) {
            return null;
        }

        long t = nowMs % totalDurationMs;
        long acc = 0L;

        for (int i = 0; i < delays.length; i++) {
            acc += delays[i];

            if (t < acc) {
                return f.get(i);
            }
        }

        // Reached only when the delays add up to no more than t.
        return f.get(0);
    }
}
