/*
 * Starts the game once per JVM in a fresh temporary folder and drives it through console lines
 * given to Main.exec, returning whatever they print. A local HTTP server, created on the first
 * serve call, answers with registered bodies so the client can fetch images, and png and gif build
 * those bodies in memory. Tests call start before run; gameDir doubles as the flag that keeps
 * start from booting twice.
 */
package com.welnoza.eisenoverlays;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.client.main.Main;

/** The game the console drives, started once per test JVM, and images served from 127.0.0.1. */
final class TestGame {

    static File gameDir;
    private static HttpServer server;
    /**
     * Concurrent because the server's handler thread reads paths while tests register them.
     */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
    /** Paths whose body the client stopped reading before its end. */
    static final Set<String> CUT = ConcurrentHashMap.newKeySet();

    private TestGame() {
    }

    static void start() throws Exception {
        if (gameDir == null) {
            gameDir = Files.createTempDirectory("eisenoverlays").toFile();
            // The game loads classes from target/classes, the build's output, with the temporary
            // folder as its game directory.
            Main.start(new File("target/classes"), gameDir);
        }
    }

    /** Runs console lines and returns what they printed. */
    static String run(String... lines) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Everything printed during the lines is captured; finally restores the real stream even
        // when a line throws, and the text is echoed to it afterward so test logs still show it.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            for (String line : lines) {
                Main.exec(line);
            }
        } finally {
            System.setOut(original);
        }
        String text = out.toString("UTF-8");
        original.print(text);
        return text;
    }

    /** Repeats the lines until what they printed holds the text, for five seconds at most. */
    static String runUntil(String expected, String... lines) throws Exception {
        String all = "";
        // Fifty rounds at most, returning all output gathered; it never fails itself, so the
        // caller's assertion reports a marker that never appeared.
        for (int i = 0; i < 50 && !all.contains(expected); i++) {
            all += run(lines);
        }
        return all;
    }

    static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so a match at the very end still counts; for
        // example "quad a quad b" splits on "quad " into three pieces, giving 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Serves the body at the path and returns its URL; unknown paths answer 404, and paths under
     * /unsized/ are sent without their length.
     */
    static String serve(String path, byte[] body) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which the returned URL reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String asked = exchange.getRequestURI().getPath();
                byte[] data = FILES.get(asked);
                // A length of -1 sends no body for a 404; 0 sends the body chunked with no length,
                // as /unsized/ needs.
                exchange.sendResponseHeaders(data == null ? 404 : 200,
                        data == null ? -1 : asked.startsWith("/unsized/") ? 0 : data.length);
                if (data != null) {
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(data);
                    } catch (IOException e) {
                        // A write failing here means the client closed the connection before the
                        // end of the body.
                        CUT.add(asked);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        // Registering a path again replaces its body.
        FILES.put(path, body);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    static byte[] png(int width, int height, Color color) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A GIF whose frames are given as {left, top, width, height, rgb, delay in hundredths, disposal
     * 0 none, 2 restore to background, 3 restore to previous}.
     */
    static byte[] gif(int[]... frames) throws Exception {
        // Indexed by the disposal code in f[6], so 0, 2 and 3 map to the names ImageIO's GIF
        // metadata uses.
        String[] disposals = {"none", "doNotDispose", "restoreToBackgroundColor", "restoreToPrevious"};
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int[] f : frames) {
                // Each frame is a solid colour of its own size; its position comes from the
                // metadata below.
                BufferedImage image = new BufferedImage(f[2], f[3], BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(f[4]));
                g.fillRect(0, 0, f[2], f[3]);
                g.dispose();
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
                String format = meta.getNativeMetadataFormatName();
                // The default metadata tree is edited in place to set the frame's left and top,
                // disposal and delay, then written back with setFromTree.
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                IIOMetadataNode descriptor = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
                descriptor.setAttribute("imageLeftPosition", String.valueOf(f[0]));
                descriptor.setAttribute("imageTopPosition", String.valueOf(f[1]));
                IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                gce.setAttribute("disposalMethod", disposals[f[6]]);
                gce.setAttribute("delayTime", String.valueOf(f[5]));
                meta.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, meta), null);
            }
            writer.endWriteSequence();
        }
        writer.dispose();
        return out.toByteArray();
    }
}
