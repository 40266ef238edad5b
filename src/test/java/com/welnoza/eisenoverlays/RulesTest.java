/*
 * Checks the rules beneath the overlay jobs directly, without starting the game: anchor placement
 * and clamping, OverlaySpec copying and its byte format, fade and expiry timing in
 * OverlayEntryClient, and GifDecoder's canvas, delays, disposal and refusals. GIF and PNG bytes
 * come from TestGame's builders.
 */
package com.welnoza.eisenoverlays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnoza.eisenoverlays.client.OverlayEntryClient;
import com.welnoza.eisenoverlays.client.gif.GifDecoder;
import com.welnoza.eisenoverlays.overlay.AnchorPreset;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/** The rules the overlay jobs rest on: placement, the wire format, fades and GIF decoding. */
public class RulesTest {

    @Test
    public void anchorsPlaceInwardAndClampToScreen() {
        // Trace: right is 800 - 200 - 10 = 590, centre is (800-200)/2 + 10 = 310, left is the
        // offset 10; vertically, bottom is 600 - 100 - 10 = 490 and middle (600-100)/2 + 10 = 260.
        assertEquals(590, AnchorPreset.TOP_RIGHT.resolveX(800, 200, 10));
        assertEquals(310, AnchorPreset.MID_CENTER.resolveX(800, 200, 10));
        assertEquals(10, AnchorPreset.TOP_LEFT.resolveX(800, 200, 10));
        assertEquals(490, AnchorPreset.BOTTOM_LEFT.resolveY(600, 100, 10));
        assertEquals(260, AnchorPreset.MID_LEFT.resolveY(600, 100, 10));
        // Offsets that would push the box off screen are clamped, and a box larger than the screen
        // is pinned to the left or top.
        assertEquals(0, AnchorPreset.TOP_LEFT.resolveX(800, 200, -50));
        // Trace: 800 - 200 + 50 = 650 clamps to 600, 600 - 100 + 20 = 520 clamps to 500, and a
        // 300-wide box on a 100-wide screen pins to 0.
        assertEquals(600, AnchorPreset.TOP_RIGHT.resolveX(800, 200, -50));
        assertEquals(500, AnchorPreset.BOTTOM_CENTER.resolveY(600, 100, -20));
        assertEquals(0, AnchorPreset.BOTTOM_RIGHT.resolveX(100, 300, 0));

        // next and previous wrap around the ends; an ordinal out of range falls back to
        // MID_CENTER.
        assertEquals(AnchorPreset.TOP_LEFT, AnchorPreset.BOTTOM_RIGHT.next());
        assertEquals(AnchorPreset.BOTTOM_RIGHT, AnchorPreset.TOP_LEFT.previous());
        assertEquals(AnchorPreset.MID_CENTER, AnchorPreset.byOrdinalSafe(-1));
        assertEquals(AnchorPreset.MID_CENTER, AnchorPreset.byOrdinalSafe(9));
        // Name lookup trims and ignores case, and an unknown name returns the default passed in.
        assertEquals(AnchorPreset.TOP_LEFT, AnchorPreset.byNameSafe(" top_left ", AnchorPreset.MID_CENTER));
        assertEquals(AnchorPreset.MID_RIGHT, AnchorPreset.byNameSafe("nowhere", AnchorPreset.MID_RIGHT));
    }

    @Test
    public void specSurvivesCopyAndTheWire() {
        OverlaySpec spec = new OverlaySpec();
        // The é makes the URL's UTF-8 byte length differ from its character count.
        spec.url = "http://127.0.0.1/é.png";
        spec.anchor = AnchorPreset.BOTTOM_CENTER;
        spec.offsetX = -3;
        spec.offsetY = 4;
        spec.width = 120;
        spec.height = 60;
        spec.alpha = 0.25F;
        spec.fixed = false;
        spec.durationTicks = 77;
        spec.fadeInTicks = 5;
        spec.fadeOutTicks = 6;
        spec.slot = 7;
        ByteBuf buf = Unpooled.buffer();
        spec.copy().writeTo(buf);
        OverlaySpec back = OverlaySpec.readFrom(buf);

        // No bytes left means readFrom consumes exactly what writeTo wrote.
        assertEquals(0, buf.readableBytes());
        assertEquals(spec.url, back.url);
        assertEquals(spec.anchor, back.anchor);
        assertArrayEquals(new int[] {-3, 4, 120, 60, 77, 5, 6, 7}, new int[] {back.offsetX, back.offsetY,
                back.width, back.height, back.durationTicks, back.fadeInTicks, back.fadeOutTicks, back.slot});
        assertEquals(0.25F, back.alpha, 0.0F);
        assertFalse(back.fixed);

        // An anchor byte out of range falls back to the default anchor.
        buf = Unpooled.buffer();
        spec.writeTo(buf);
        // The anchor byte follows 4 bytes and the URL's UTF-8 bytes, so the offset counts bytes,
        // not characters.
        buf.setByte(4 + spec.url.getBytes(java.nio.charset.StandardCharsets.UTF_8).length, 42);
        assertEquals(AnchorPreset.MID_CENTER, OverlaySpec.readFrom(buf).anchor);
    }

    @Test
    public void entriesFadeAndExpire() {
        OverlaySpec spec = new OverlaySpec();
        spec.fixed = false;
        spec.durationTicks = 20;
        spec.fadeInTicks = 15;
        spec.fadeOutTicks = 15;
        // Fades longer than the duration shrink to 10 and 10.
        assertEquals(0.5F, alphaAt(spec, 5), 0.001F);
        assertEquals(1.0F, alphaAt(spec, 10), 0.001F);
        assertEquals(0.5F, alphaAt(spec, 15), 0.001F);
        assertFalse(entry(spec, 19).isExpired());
        assertTrue(entry(spec, 20).isExpired());

        spec.durationTicks = -5;
        // A negative duration is already expired at tick 0.
        assertTrue(entry(spec, 0).isExpired());

        // A fixed overlay fades in only, and never expires.
        spec.fixed = true;
        spec.fadeInTicks = 10;
        // Tick 5 of a 10-tick fade in gives 0.5.
        assertEquals(0.5F, alphaAt(spec, 5), 0.001F);
        assertEquals(1.0F, alphaAt(spec, 100000), 0.001F);
        assertFalse(entry(spec, 100000).isExpired());
    }

    @Test
    public void gifDelaysAndCanvas() throws Exception {
        GifDecoder.Result gif = GifDecoder.decode(new ByteArrayInputStream(TestGame.gif(
                new int[] {0, 0, 10, 10, 0x0000FF, 12, 0},
                new int[] {0, 0, 20, 10, 0xFF0000, 0, 0},
                new int[] {10, 5, 50, 10, 0x00FF00, 5, 0})));
        // The canvas reaches the furthest frame edge; delays have a 20 ms floor.
        assertEquals(60, gif.width);
        // Trace: the third frame reaches 10 + 50 = 60 across and 5 + 10 = 15 down; delays of 12, 0
        // and 5 hundredths become 120, 20 and 50 ms, 190 in all, and the first frame is already
        // canvas width.
        assertEquals(15, gif.height);
        assertArrayEquals(new int[] {120, 20, 50}, gif.frameDelaysMs);
        assertEquals(190, gif.totalDurationMs);
        assertEquals(3, gif.frames.size());
        assertEquals(60, gif.frames.get(0).getWidth());
    }

    @Test
    public void gifDisposalMethods() throws Exception {
        GifDecoder.Result background = GifDecoder.decode(new ByteArrayInputStream(TestGame.gif(
                new int[] {0, 0, 20, 20, 0xFF0000, 10, 2},
                new int[] {0, 0, 5, 5, 0x0000FF, 10, 0})));
        // Disposal 2 clears the red frame's area before frame two, so pixel 10,10, outside the
        // blue 5x5, is transparent.
        assertEquals(0, background.frames.get(1).getRGB(10, 10) >>> 24);
        assertEquals(Color.BLUE.getRGB(), background.frames.get(1).getRGB(2, 2));

        GifDecoder.Result previous = GifDecoder.decode(new ByteArrayInputStream(TestGame.gif(
                new int[] {0, 0, 20, 20, 0xFF0000, 10, 0},
                new int[] {0, 0, 5, 5, 0x0000FF, 10, 3},
                new int[] {10, 10, 5, 5, 0x00FF00, 10, 0})));
        // Frame two's disposal 3 restores the canvas from before it, so frame three shows red
        // again at 2,2 beside its green at 12,12.
        assertEquals(Color.BLUE.getRGB(), previous.frames.get(1).getRGB(2, 2));
        assertEquals(Color.RED.getRGB(), previous.frames.get(2).getRGB(2, 2));
        assertEquals(Color.GREEN.getRGB(), previous.frames.get(2).getRGB(12, 12));
    }

    @Test
    public void gifRefusals() throws Exception {
        // Refused inputs: a PNG, a 101-frame GIF, and a frame placed at left 2048; each must throw
        // IOException.
        int[][] many = new int[101][];
        for (int i = 0; i < many.length; i++) {
            many[i] = new int[] {0, 0, 1, 1, i, 1, 0};
        }
        byte[][] refused = {TestGame.png(4, 4, Color.RED), TestGame.gif(many),
                TestGame.gif(new int[] {2048, 0, 1, 1, 0, 1, 0})};
        for (byte[] data : refused) {
            try {
                GifDecoder.decode(new ByteArrayInputStream(data));
                fail("decoded a refused GIF");
            } catch (IOException expected) {
                // refused
            }
        }
    }

    /**
     * Sets ticksAlive directly to sample any moment without ticking.
     */
    private static OverlayEntryClient entry(OverlaySpec spec, int ticks) {
        OverlayEntryClient entry = new OverlayEntryClient(spec);
        entry.ticksAlive = ticks;
        return entry;
    }

    private static float alphaAt(OverlaySpec spec, int ticks) {
        return entry(spec, ticks).currentAlphaMultiplier();
    }
}
