/*
 * Runs /eoverlay end to end against images from TestGame's local HTTP server and reads each render
 * as lines of the form quad x,y size texture natural-size alpha. The game starts once for the
 * class, every slot is cleared before each test, and the server stops after the last. Because an
 * overlay draws only once its image has loaded, assertions wait with runUntil for a marker in the
 * printed output before checking a frame.
 */
package com.welnoza.eisenoverlays;

import static com.welnoza.eisenoverlays.TestGame.count;
import static com.welnoza.eisenoverlays.TestGame.png;
import static com.welnoza.eisenoverlays.TestGame.run;
import static com.welnoza.eisenoverlays.TestGame.runUntil;
import static com.welnoza.eisenoverlays.TestGame.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisenoverlays.client.gui.GuiOverlayEditor;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** /eoverlay through the game: the mod loaded, images set, drawn, timed out and cleared. */
public class OverlayHudTest {

    @BeforeClass
    public static void startGame() throws Exception {
        TestGame.start();
    }

    @AfterClass
    public static void stopServer() {
        TestGame.stopServer();
    }

    @Before
    public void clearAll() throws Exception {
        run("/eoverlay clear @s all", "tick");
    }

    @Test
    public void loadedModAnswersItsCommands() throws Exception {
        assertTrue(run("/eoverlay").contains("[CHAT] /eoverlay set <alvo> <url>"));
        assertTrue(run("/eoverlay set nobody http://127.0.0.1:1/a.png")
                .contains("[CHAT] Nenhum jogador encontrado para 'nobody'."));
        assertTrue(run("/nosuchcommand").contains("Unknown command"));
        // A second player joins, so clearing @a reports two players and prints the clear message's
        // size.
        String joined = run("join Alex", "/eoverlay clear @a");
        assertTrue(joined.contains("MessageClearOverlay (5 bytes)"));
        assertTrue(joined.contains("[CHAT] Overlay limpo para 2 jogador(es)."));

        run("/eoverlayeditor", "tick");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiOverlayEditor);
        run("key 1");
        assertEquals(null, Minecraft.func_71410_x().field_71462_r);
    }

    @Test
    public void setDrawsServedImagesUntilTheirTimeRunsOut() throws Exception {
        String wide = serve("/wide.png", png(200, 100, Color.RED));
        String square = serve("/square.png", png(64, 64, Color.BLUE));
        String large = serve("/large.png", png(1024, 256, Color.GRAY));
        // Arguments run anchor, width, height, alpha, duration, fade in, fade out, offset x,
        // offset y, slot, with fixed taking no duration. Trace: the square is 100 wide, height 0
        // keeps its 1:1 ratio giving 100, and x 427 - 100 - 5 = 322, y 5; the wide image keeps its
        // 200x100 and centres at (427-200)/2 = 113, (240-100)/2 = 70.
        run("/eoverlay set @s " + wide + " MID_CENTER 0 0 100 60 0 0",
                "/eoverlay set @s " + square + " TOP_RIGHT 100 0 50 fixed 0 0 5 5 2",
                "/eoverlay set @s " + large + " BOTTOM_LEFT 0 0 100 60 0 0 0 0 3");
        // Each image loads on its own, so each is waited for in turn.
        runUntil("64x64 alpha", "tick", "render");
        String frame = runUntil(" 200x100 alpha", "tick", "render");
        assertTrue(frame, frame.contains("quad 113,70 200x100 " + location(wide) + " 200x100 alpha 1.00"));
        assertTrue(frame, frame.contains("quad 322,5 100x100 " + location(square) + " 64x64 alpha 0.50"));
        // With no size, the larger side is capped at 512 and the aspect ratio kept.
        frame = runUntil(" 1024x256 alpha", "tick", "render");
        // Trace: 1024x256 scaled to 512 wide keeps 4:1, giving 128 high, and y 240 - 128 = 112 at
        // the bottom.
        assertTrue(frame, frame.contains("quad 0,112 512x128 " + location(large) + " 1024x256 alpha 1.00"));

        // Sixty more ticks end the two 60-tick overlays; only the fixed square stays.
        run("tick 60");
        frame = run("render");
        assertEquals(frame, 1, count(frame, "quad "));
        assertTrue(frame.contains("quad 322,5 100x100 "));
    }

    @Test
    public void clearRemovesOneSlotOrAll() throws Exception {
        String image = serve("/clear.png", png(20, 10, Color.GREEN));
        // Slots 1 and 2 hold the same 20x10 image, one at the top and one at the bottom, at y 240
        // - 10 = 230.
        run("/eoverlay set @s " + image + " TOP_LEFT fixed 0 0 100 0 0 0 0 1",
                "/eoverlay set @s " + image + " BOTTOM_LEFT fixed 0 0 100 0 0 0 0 2");
        runUntil("quad 0,230 20x10", "tick", "render");
        assertEquals(2, count(run("render"), "quad "));

        assertTrue(run("/eoverlay clear @s 2", "tick").contains("[CHAT] Overlay limpo para 1 jogador(es)."));
        String frame = run("render");
        assertEquals(frame, 1, count(frame, "quad "));
        assertTrue(frame.contains("quad 0,0 20x10 "));

        run("/eoverlay clear @s all", "tick");
        assertEquals(0, count(run("render"), "quad "));
    }

    @Test
    public void brokenImagesDrawNothingAndABadCacheFileIsFetchedAgain() throws Exception {
        // Four failures at once, each in its own slot at the same anchor: a body that is not an
        // image, a 404 for an unserved path, a cache file overwritten with junk, and 48 << 20 =
        // 50,331,648 zero bytes sent with no length.
        String text = serve("/text.png", "not an image".getBytes("UTF-8"));
        String cached = serve("/cached.png", png(30, 30, Color.WHITE));
        String missing = cached.replace("cached", "missing");
        String endless = serve("/unsized/endless.png", new byte[48 << 20]);
        // Written before the set, so the client meets the broken cache file and must fetch the
        // image again.
        Files.write(cacheFile(cached).toPath(), "broken".getBytes("UTF-8"));
        run("/eoverlay set @s " + missing + " MID_LEFT fixed 0 0 100 0 0 0 0 4",
                "/eoverlay set @s " + text + " MID_LEFT fixed 0 0 100 0 0 0 0 5",
                "/eoverlay set @s " + cached + " MID_LEFT fixed 0 0 100 0 0 0 0 6",
                "/eoverlay set @s " + endless + " MID_LEFT fixed 0 0 100 0 0 0 0 7");

        String log = runUntil("did not decode as an image", "tick", "render");
        log += runUntil("got HTTP 404", "tick", "render");
        log += runUntil("30x30 alpha", "tick", "render");
        log += runUntil("byte limit, discarding", "tick", "render");
        // A body over the limit, sent with no length, is not read to its end.
        for (int i = 0; i < 50 && !TestGame.CUT.contains("/unsized/endless.png"); i++) {
            Thread.sleep(100);
        }
        assertTrue(log, TestGame.CUT.contains("/unsized/endless.png"));
        assertTrue(log, log.contains("discarding unreadable cached image"));
        String frame = run("render");
        assertEquals(frame, 1, count(frame, "quad "));
        assertTrue(frame.contains(location(cached) + " 30x30 alpha 1.00"));
        // The body that failed to decode leaves no cache file behind.
        assertFalse(cacheFile(text).exists());
    }

    @Test
    public void gifDrawsItsFramesInTurn() throws Exception {
        // Three frames: a 40x30 red one, a 10x10 green patch at 5,5 with twice the delay, then a
        // 40x30 blue one; fake.gif is a PNG under a GIF name and fails to load.
        String gif = serve("/anim.gif", TestGame.gif(
                new int[] {0, 0, 40, 30, 0xFF0000, 10, 0},
                new int[] {5, 5, 10, 10, 0x00FF00, 20, 0},
                new int[] {0, 0, 40, 30, 0x0000FF, 10, 0}));
        String fake = serve("/fake.gif", png(8, 8, Color.RED));
        run("/eoverlay set @s " + gif + " MID_CENTER fixed 0 0 100 0 0 0 0 3",
                "/eoverlay set @s " + fake + " TOP_LEFT fixed 0 0 100 0 0 0 0 4");
        String log = runUntil("40x30 alpha", "tick", "render");
        log += runUntil("failed to load animated GIF " + fake, "tick", "render");

        Set<String> textures = new HashSet<String>();
        for (int i = 0; i < 20; i++) {
            String frame = run("tick", "render");
            assertEquals(frame, 1, count(frame, "quad "));
            // Centred, the 40x30 canvas sits at (427-40)/2 = 193 and (240-30)/2 = 105; its texture
            // name changes from frame to frame.
            Matcher quad = Pattern.compile("quad 193,105 40x30 (\\S+) 40x30 alpha 1.00").matcher(frame);
            assertTrue(frame, quad.find());
            textures.add(quad.group(1));
        }
        assertEquals(textures.toString(), 3, textures.size());
    }

    private static String location(String url) {
        // Matches the texture name the client gives an image: the URL's hashCode in hex.
        return "eisenoverlays:dynamic/" + Integer.toHexString(url.hashCode());
    }

    private static File cacheFile(String url) {
        // The cache file is named like the texture, with .png, and mkdirs lets the test write it
        // whether or not the folder exists yet.
        File dir = new File(TestGame.gameDir, "config/eisenoverlays/imagecache");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
    }
}
