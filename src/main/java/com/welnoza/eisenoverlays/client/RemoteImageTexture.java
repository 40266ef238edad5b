/*
 * Fetches a remote image for a texture, either from a disk cache or by downloading it on a
 * background thread, and records the decoded width and height in imgWidth and imgHeight.
 * func_110551_a first probes the cache file: a readable file supplies the dimensions, and an
 * unreadable one is deleted before the superclass runs. func_152433_a starts the download thread,
 * which caps the body size, optionally writes it to the cache file, decodes it and passes the
 * image to func_147641_a. func_147641_a records the dimensions and then forwards the image to the
 * superclass.
 */
package com.welnoza.eisenoverlays.client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ThreadDownloadImageData;
import net.minecraft.client.resources.IResourceManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RemoteImageTexture extends ThreadDownloadImageData {

    private static final Logger logger = LogManager.getLogger("EisenOverlays");
    /**
     * Sent as the User-Agent header on every download request.
     */
    private static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
                    + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes. The limit is checked against the reported length and
     * again against the bytes read, which stop one past it.
     */
    private static final int MAX_IMAGE_BYTES = 16 * 1024 * 1024;

    /**
     * May be null, in which case the download is buffered in memory and nothing is written to or
     * deleted from disk.
     */
    private final File cacheFile;
    private final String url;
    /**
     * These stay 0 until an image is decoded. They are volatile because the download thread writes
     * them, which makes the values visible to other threads.
     */
    public volatile int imgWidth;
    public volatile int imgHeight;

    public RemoteImageTexture(File cacheFile, String url) {
        super(cacheFile, url, null, null);
        this.cacheFile = cacheFile;
        this.url = url;
    }

    @Override
    public void func_147641_a(BufferedImage image) {
        // A null image leaves the earlier dimensions as they were, but it is still forwarded to
        // the superclass.
        if (image != null) {
            this.imgWidth = image.getWidth();
            this.imgHeight = image.getHeight();
        }
        super.func_147641_a(image);
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        // Drop a corrupt cache file so the superclass falls back to downloading it again
        if (this.cacheFile != null && this.cacheFile.isFile()) {
            BufferedImage probe = null;
            // Any exception, or a null result from ImageIO for an unrecognised format, leaves
            // probe null and marks the file as unreadable.
            try { probe = ImageIO.read(this.cacheFile); } catch (Exception ignored) {}
            if (probe == null) {
                logger.warn("EisenOverlays: discarding unreadable cached image {} for {}, will re-download", this.cacheFile, this.url);
                this.cacheFile.delete();
            } else {
                // With a valid cache the dimensions are known before the superclass loads the
                // file.
                this.imgWidth = probe.getWidth();
                this.imgHeight = probe.getHeight();
            }
        }
        super.func_110551_a(resourceManager);
    }

    @Override
    protected void func_152433_a() {
        // Each call starts a new thread, and the thread handles exactly one request.
        Thread thread = new Thread("EisenOverlays Image Downloader") {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The connection goes through the Proxy that func_110437_J returns.
                    connection = (HttpURLConnection) new URL(RemoteImageTexture.this.url)
                            .openConnection(Minecraft.func_71410_x().func_110437_J());
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setRequestProperty("User-Agent", USER_AGENT);
                    connection.setRequestProperty("Accept", "image/png,image/*,*/*");
                    // A connect or read that takes longer than 10 seconds throws and ends in the
                    // catch block below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();

                    int code = connection.getResponseCode();
                    // Integer division accepts any 2xx code: 200 / 100 = 2 passes, while 304 or
                    // 404 stop here and leave the cache untouched.
                    if (code / 100 != 2) {
                        logger.warn("EisenOverlays: image download for {} got HTTP {}", RemoteImageTexture.this.url, code);
                        return;
                    }

                    // This is -1 when the server sends no length, which passes here. The size
                    // checks below still apply.
                    long expectedLength = connection.getContentLengthLong();
                    // A reported length of exactly 16,777,216 passes, and 16,777,217 is refused
                    // before any of the body is read.
                    if (expectedLength > MAX_IMAGE_BYTES) {
                        logger.warn("EisenOverlays: refusing {} - reports {} bytes, over the {} limit",
                                RemoteImageTexture.this.url, expectedLength, MAX_IMAGE_BYTES);
                        return;
                    }

                    // Reads at most one byte past the limit, so a larger body is never read whole.
                    InputStream body = new BoundedInputStream(connection.getInputStream(), MAX_IMAGE_BYTES + 1L);
                    BufferedImage image;
                    if (RemoteImageTexture.this.cacheFile != null) {
                        // The copy overwrites any existing cache file. Because the body stops at
                        // 16,777,217 bytes, a length over the limit means the server sent more
                        // than allowed.
                        FileUtils.copyInputStreamToFile(body, RemoteImageTexture.this.cacheFile);
                        if (RemoteImageTexture.this.cacheFile.length() > MAX_IMAGE_BYTES) {
                            logger.warn("EisenOverlays: {} downloaded past the {} byte limit, discarding", RemoteImageTexture.this.url, MAX_IMAGE_BYTES);
                            // Deleting the file keeps a truncated download from being picked up by
                            // a later cache probe.
                            RemoteImageTexture.this.cacheFile.delete();
                            return;
                        }
                        image = ImageIO.read(RemoteImageTexture.this.cacheFile);
                    } else {
                        byte[] data = IOUtils.toByteArray(body);
                        if (data.length > MAX_IMAGE_BYTES) {
                            logger.warn("EisenOverlays: {} downloaded past the {} byte limit, discarding", RemoteImageTexture.this.url, MAX_IMAGE_BYTES);
                            return;
                        }
                        image = ImageIO.read(new ByteArrayInputStream(data));
                    }

                    // ImageIO.read returns null when no reader recognises the bytes.
                    if (image == null) {
                        logger.warn("EisenOverlays: downloaded {} but it did not decode as an image", RemoteImageTexture.this.url);
                        if (RemoteImageTexture.this.cacheFile != null) {
                            RemoteImageTexture.this.cacheFile.delete();
                        }
                        return;
                    }
                    // Goes through this class's override, so the dimensions are recorded before
                    // the superclass receives the image.
                    RemoteImageTexture.this.func_147641_a(image);
                } catch (Exception e) {
                    logger.warn("EisenOverlays: failed to download image " + RemoteImageTexture.this.url, e);
                } finally {
                    // Runs on every exit path, including the early returns and caught exceptions.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        // As a daemon, the thread does not keep the JVM running if it is still downloading at
        // shutdown.
        thread.setDaemon(true);
        thread.start();
    }
}
