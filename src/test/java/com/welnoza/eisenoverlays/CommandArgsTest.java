/*
 * Checks how /eoverlay set and clear turn their arguments into an OverlaySpec or a slot number, by
 * replacing the mod's proxy with one that records each call instead of drawing. Tests send console
 * commands through TestGame.run and then read the recorded lists.
 */
package com.welnoza.eisenoverlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisenoverlays.overlay.AnchorPreset;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;
import com.welnoza.eisenoverlays.proxy.CommonProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** How /eoverlay reads its arguments, seen in the specs and slots that reach the client's proxy. */
public class CommandArgsTest {

    /**
     * Filled by the recording proxy; set() empties SPECS before each command, but CLEARED is never
     * emptied, so it holds every clear this class sends.
     */
    private static final List<OverlaySpec> SPECS = new ArrayList<OverlaySpec>();
    private static final List<Integer> CLEARED = new ArrayList<Integer>();

    @BeforeClass
    public static void startGame() throws Exception {
        TestGame.start();
        // Replaced after TestGame.start, so the recording proxy is the one the commands reach.
        EisenOverlaysMod.proxy = new CommonProxy() {
            @Override
            public void showOverlay(OverlaySpec spec) {
                SPECS.add(spec);
            }

            @Override
            public void clearOverlay(int slot) {
                CLEARED.add(slot);
            }
        };
    }

    @Test
    public void fixedMayStandAnywhereAndTakesNoDuration() throws Exception {
        OverlaySpec spec = set("nowhere fixed 200 100");
        assertTrue(spec.fixed);
        assertEquals(AnchorPreset.MID_CENTER, spec.anchor);
        assertEquals(200, spec.width);
        assertEquals(100, spec.height);

        // The positional order is anchor, width, height, alpha, duration, fade in, fade out,
        // offset x, offset y, slot; fixed is lifted out wherever it stands and skips the duration,
        // so 7 and 8 land on the fades while duration keeps 100.
        spec = set("TOP_LEFT 1 2 50 fixed 7 8");
        assertTrue(spec.fixed);
        assertEquals(0.5F, spec.alpha, 0.0F);
        assertEquals(100, spec.durationTicks);
        assertEquals(7, spec.fadeInTicks);
        assertEquals(8, spec.fadeOutTicks);

        spec = set("TOP_LEFT 1 2 50 40 7");
        assertFalse(spec.fixed);
        assertEquals(40, spec.durationTicks);
        assertEquals(7, spec.fadeInTicks);
    }

    @Test
    public void numbersAreClampedOrFallBack() throws Exception {
        // Trace: width abc falls back to 0, alpha 150 clamps to 1.0, duration 0 rises to 1, fade
        // in -3 rises to 0, fade out x falls back to 10, and slot 9 clamps to 7.
        OverlaySpec spec = set("bottom_right abc 5 150 0 -3 x 1 2 9");
        assertEquals(AnchorPreset.BOTTOM_RIGHT, spec.anchor);
        assertEquals(0, spec.width);
        assertEquals(5, spec.height);
        assertEquals(1.0F, spec.alpha, 0.0F);
        assertEquals(1, spec.durationTicks);
        assertEquals(0, spec.fadeInTicks);
        assertEquals(10, spec.fadeOutTicks);
        assertEquals(1, spec.offsetX);
        assertEquals(2, spec.offsetY);
        assertEquals(7, spec.slot);

        spec = set("TOP_LEFT 0 0 -5 x 0 0 0 0 -1");
        assertEquals(0.0F, spec.alpha, 0.0F);
        assertEquals(100, spec.durationTicks);
        assertEquals(0, spec.slot);
    }

    @Test
    public void clearTakesASlotOrAll() throws Exception {
        // A missing slot, all and a non-number each clear -1; only 3 names a slot.
        TestGame.run("/eoverlay clear @s", "/eoverlay clear @s all", "/eoverlay clear @s x", "/eoverlay clear @s 3");
        assertEquals("[-1, -1, -1, 3]", CLEARED.toString());
    }

    private static OverlaySpec set(String args) throws Exception {
        SPECS.clear();
        TestGame.run("/eoverlay set @s http://127.0.0.1:1/a.png " + args);
        assertEquals(1, SPECS.size());
        return SPECS.get(0);
    }
}
