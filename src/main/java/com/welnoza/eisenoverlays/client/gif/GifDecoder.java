/*
 * Decodes an animated GIF into full-canvas ARGB snapshots, each with its own delay, using
 * ImageIO's gif reader and its native metadata tree. A first pass over the frame descriptors sizes
 * the canvas so that it covers every frame's offset plus its size. It then rejects more than 100
 * frames, and any canvas side above 2048. A second pass draws each frame onto one shared canvas
 * after applying the previous frame's disposal method, and stores a copy of the canvas after each
 * frame. The reader and the stream are released in a finally block whether decoding succeeds or
 * throws.
 */
package com.welnoza.eisenoverlays.client.gif;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public final class GifDecoder {

    /**
     * Checked against the frame count before any pixels are decoded.
     */
    private static final int MAX_FRAMES = 100;
    /**
     * Applies to each side separately, so the largest canvas allowed is 2048 x 2048.
     */
    private static final int MAX_CANVAS_SIZE = 2048;

    /**
     * All frames share width x height. frameDelaysMs[i] belongs to frames.get(i), and
     * totalDurationMs is the sum of the delays.
     */
    public static final class Result {
        public final int width;
        public final int height;
        public final List<BufferedImage> frames;
        public final int[] frameDelaysMs;
        public final int totalDurationMs;

        Result(final int width, final int height, final List<BufferedImage> frames, final int[] frameDelaysMs, final int totalDurationMs) {
            this.width = width;
            this.height = height;
            this.frames = frames;
            this.frameDelaysMs = frameDelaysMs;
            this.totalDurationMs = totalDurationMs;
        }
    }

    private GifDecoder() {
    }

    public static Result decode(final InputStream in) throws IOException {
        final ImageInputStream stream = ImageIO.createImageInputStream(in);
        // ImageIO returns null when no stream provider accepts the input.
        if (stream == null) throw new IOException("Nao foi possivel abrir o GIF.");

        final Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        if (!readers.hasNext()) throw new IOException("Nenhum leitor de GIF disponivel.");
        final ImageReader reader = readers.next();

        try {
            // Passing seekForwardOnly=false lets the reader revisit frames. This is needed because
            // getNumImages(true) scans the whole file and each frame's metadata is then read
            // twice.
            reader.setInput(stream, false, false);
            final int numFrames = reader.getNumImages(true);
            if (numFrames <= 0) throw new IOException("GIF sem frames.");
            if (numFrames > MAX_FRAMES) throw new IOException("GIF com frames demais (" + numFrames + ").");

            // First pass: the canvas must cover every frame's placement
            int canvasWidth = 1;
            // Worked example: a frame at left 10 with width 50 makes the canvas width at least 60.
            int canvasHeight = 1;
            for (int i = 0; i < numFrames; i++) {
                final IIOMetadataNode descriptor = findNode(frameTree(reader, i), "ImageDescriptor");
                final int left = attrInt(descriptor, "imageLeftPosition", 0);
                final int top = attrInt(descriptor, "imageTopPosition", 0);
                final int w = attrInt(descriptor, "imageWidth", 1);
                final int h = attrInt(descriptor, "imageHeight", 1);
                canvasWidth = Math.max(canvasWidth, left + w);
                canvasHeight = Math.max(canvasHeight, top + h);
            }
            // Also rejects zero or negative sides.
            if (!isSizeSafe(canvasWidth, canvasHeight)) {
                throw new IOException("GIF muito grande: " + canvasWidth + "x" + canvasHeight);
            }

            BufferedImage canvas = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_INT_ARGB);
            BufferedImage savedForRestore = null;
            String prevDisposal = "none";
            // These starting values are never used for drawing, because frame 0 always clears the
            // whole canvas.
            int prevX = 0, prevY = 0, prevW = canvasWidth, prevH = canvasHeight;

            final List<BufferedImage> frames = new ArrayList<BufferedImage>(numFrames);
            final List<Integer> delays = new ArrayList<Integer>(numFrames);
            int totalMs = 0;

            for (int i = 0; i < numFrames; i++) {
                final IIOMetadataNode root = frameTree(reader, i);
                final IIOMetadataNode gce = findNode(root, "GraphicControlExtension");
                final String disposal = gce != null ? gce.getAttribute("disposalMethod") : "none";
                // A frame with no GraphicControlExtension gets 100 ms.
                int delayMs = 100;
                if (gce != null) {
                    // GIF delays are in hundredths of a second
                    final int hundredths = attrInt(gce, "delayTime", 10);
                    // Worked example: delayTime 5 gives 50 ms. A delayTime of 0 or 1 is raised to
                    // the 20 ms floor.
                    delayMs = Math.max(20, hundredths * 10);
                }
                final IIOMetadataNode descriptor = findNode(root, "ImageDescriptor");
                final int x = attrInt(descriptor, "imageLeftPosition", 0);
                final int y = attrInt(descriptor, "imageTopPosition", 0);
                // Unlike the first pass, a missing size falls back to the whole canvas. These
                // values are used only for clearing after the next frame.
                final int w = attrInt(descriptor, "imageWidth", canvasWidth);
                final int h = attrInt(descriptor, "imageHeight", canvasHeight);

                // Apply the previous frame's disposal method before drawing this one
                if (i == 0) {
                    clearRect(canvas, 0, 0, canvasWidth, canvasHeight);
                } else if ("restoreToPrevious".equals(prevDisposal) && savedForRestore != null) {
                    final Graphics2D g = canvas.createGraphics();
                    g.setComposite(AlphaComposite.Src);
                    g.drawImage(savedForRestore, 0, 0, null);
                    g.dispose();
                } else if ("restoreToBackgroundColor".equals(prevDisposal) || "restoreToBackground".equals(prevDisposal)) {
                    // Clears only the previous frame's rectangle, and it clears to transparent,
                    // not to a background colour.
                    clearRect(canvas, prevX, prevY, prevW, prevH);
                }

                // The snapshot is taken before this frame is drawn, and only when this frame's own
                // disposal will need it.
                savedForRestore = "restoreToPrevious".equals(disposal) ? deepCopy(canvas) : null;

                final BufferedImage frame = reader.read(i);
                final Graphics2D g = canvas.createGraphics();
                // SrcOver keeps transparent pixels of the frame from erasing the canvas
                // underneath.
                g.setComposite(AlphaComposite.SrcOver);
                g.drawImage(frame, x, y, null);
                g.dispose();

                // A copy is stored because later frames keep drawing on the same canvas.
                frames.add(deepCopy(canvas));
                delays.add(delayMs);
                // Worked example: delays of 50, 50 and 20 ms give a total of 120 ms.
                totalMs += delayMs;

                prevDisposal = disposal == null ? "none" : disposal;
                prevX = x; prevY = y; prevW = w; prevH = h;
            }

            if (frames.isEmpty()) throw new IOException("GIF sem frames validos.");
            final int[] delaysArray = new int[delays.size()];
            for (int i = 0; i < delaysArray.length; i++) delaysArray[i] = delays.get(i);
            final int totalDuration = totalMs <= 0 ? 100 * frames.size() : totalMs;
            return new Result(canvasWidth, canvasHeight, frames, delaysArray, totalDuration);
        } finally {
            // Runs on every path, including the IOExceptions thrown above.
            reader.dispose();
            stream.close();
        }
    }

    private static IIOMetadataNode frameTree(final ImageReader reader, final int index) throws IOException {
        final IIOMetadata metadata = reader.getImageMetadata(index);
        return (IIOMetadataNode) metadata.getAsTree(metadata.getNativeMetadataFormatName());
    }

    /**
     * Looks only at direct children, compares names without regard to case, and returns the first
     * match or null.
     */
    private static IIOMetadataNode findNode(final IIOMetadataNode root, final String name) {
        if (root == null) return null;
        for (int i = 0; i < root.getLength(); i++) {
            if (root.item(i) instanceof IIOMetadataNode) {
                final IIOMetadataNode node = (IIOMetadataNode) root.item(i);
                if (name.equalsIgnoreCase(node.getNodeName())) return node;
            }
        }
        return null;
    }

    /**
     * Returns fallback for a null node, an empty attribute or a value that does not parse.
     * Surrounding whitespace is trimmed before parsing.
     */
    private static int attrInt(final IIOMetadataNode node, final String attr, final int fallback) {
        if (node == null) return fallback;
        final String value = node.getAttribute(attr);
        if (value == null || value.isEmpty()) return fallback;
        try { return Integer.parseInt(value.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static void clearRect(final BufferedImage canvas, final int x, final int y, final int w, final int h) {
        final Graphics2D g = canvas.createGraphics();
        // The Clear composite makes every pixel in the rectangle fully transparent.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(x, y, w, h);
        g.dispose();
    }

    /**
     * The copy is always TYPE_INT_ARGB, and the Src composite copies alpha as it is, so the copy
     * matches the source pixel for pixel.
     */
    private static BufferedImage deepCopy(final BufferedImage src) {
        final BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = dst.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return dst;
    }

    private static boolean isSizeSafe(final int w, final int h) {
        return w > 0 && h > 0 && w <= MAX_CANVAS_SIZE && h <= MAX_CANVAS_SIZE;
    }
}
