/*
 * Drives the overlay editor as a player would, through console lines that click, type, scroll and
 * press keys, then reads the rendered frame text and chat lines. Each test first closes any open
 * screen and clears every slot, so overlays from one test never reach the next. Clicks use the
 * 427x240 layout from the class comment, which is why Enviar and Limpar are only clicked after
 * scrolling to the end.
 */
package com.welnoza.eisenoverlays;

import static com.welnoza.eisenoverlays.TestGame.count;
import static com.welnoza.eisenoverlays.TestGame.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisenoverlays.client.gui.GuiOverlayEditor;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor, opened by command or key and used as a player would. At 427x240 its panel spans x 115
 * to 415; scrolled to the end, Enviar sits at y 158, Limpar at y 184 and the target field at y 136.
 */
public class EditorTest {

    /**
     * A 200x100 red PNG served once and sent by several tests.
     */
    private static String image;

    @BeforeClass
    public static void startGame() throws Exception {
        TestGame.start();
        image = TestGame.serve("/editor.png", TestGame.png(200, 100, Color.RED));
    }

    @AfterClass
    public static void stopServer() {
        TestGame.stopServer();
    }

    @Before
    public void closeAndClear() throws Exception {
        // key 1 closes an editor left open by an earlier test, and every slot is cleared, so no
        // overlay carries over.
        run("key 1", "/eoverlay clear @s all", "tick");
    }

    @Test
    public void commandOpensEditorAndEscapeClosesIt() throws Exception {
        String frame = run("/eoverlayeditor", "tick", "render");
        assertTrue(frame.contains("text 123,17 \"Editor de Overlay\""));
        assertTrue(frame.contains("field 123,48 284x16 \"\" focused"));
        // Unscrolled, Enviar renders at y 347, below the 240-high screen, so the send tests scroll
        // -800 first.
        assertTrue(frame.contains("text 323,347 \"Enviar\""));
        run("key 1");
        assertEquals(null, Minecraft.func_71410_x().field_71462_r);
    }

    @Test
    public void boundKeyOpensEditor() throws Exception {
        run("key 24");
        assertEquals(null, Minecraft.func_71410_x().field_71462_r);
        run("bind key.eisenoverlays.openEditor 24", "key 24");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiOverlayEditor);
    }

    @Test
    public void sendShowsPreviewThenOverlay() throws Exception {
        run("/eoverlayeditor", "tick", "click 130 50", "type " + image, "key 15", "key 14", "type 120",
                "click 400 75", "click 400 75", "click 200 195");
        // Bottom left, 120 wide, the height kept in proportion, at 60% of its opacity.
        String preview = TestGame.runUntil("200x100 alpha", "tick", "render");
        // Trace: 120 wide at the 2:1 ratio of the 200x100 image gives 60 high, and y 240 - 60 - 8
        // = 172 puts it 8 pixels above the bottom, as x 8 is from the left; runUntil keeps ticking
        // and rendering until the image has loaded and the preview draws.
        assertTrue(preview, preview.contains("quad 8,172 120x60 eisenoverlays:dynamic/"));
        assertTrue(preview.contains(" 200x100 alpha 0.60"));

        // Scrolling to the end moves Enviar to y 158, so a click at y 165 lands on it.
        String sent = run("scroll -800", "render", "click 300 165");
        assertTrue(sent.contains("[CHAT] Overlay enviado para 1 jogador(es)."));
        // After the editor closes, the HUD draws the sent overlay at the preview's place and size.
        String hud = run("key 1", "tick 12", "render");
        assertTrue(hud, hud.contains("quad 8,172 120x60 ") && hud.contains(" alpha 1.00"));
    }

    @Test
    public void sendRefusesUnknownTargetsEmptyUrlsAndNonOps() throws Exception {
        // With the URL empty, clicking Enviar prints no chat line at all.
        assertFalse(run("/eoverlayeditor", "tick", "click 300 20", "scroll -800", "render", "click 300 165").contains("[CHAT]"));
        // Tab wraps from the target field back to the URL, which Enviar needs to send anything.
        String named = run("click 130 140", "key 14", "key 14", "type nobody", "key 15", "type " + image,
                "click 300 165");
        assertTrue(named.contains("[CHAT] Nenhum jogador encontrado para 'nobody'."));

        // A second player joins, so the target @a reaches two.
        run("join Alex", "click 130 140", "key 14", "key 14", "key 14", "key 14", "key 14", "key 14", "type @a");
        assertTrue(run("click 300 165").contains("[CHAT] Overlay enviado para 2 jogador(es)."));

        // Dropping the local player to permission level 0 checks the refusal; the finally block
        // restores 4 so later tests can still send.
        EntityPlayerMP player = (EntityPlayerMP) Minecraft.func_71410_x().field_71439_g;
        player.permissionLevel = 0;
        try {
            assertTrue(run("click 300 165").contains("[CHAT] Voce nao tem permissao para enviar overlays."));
        } finally {
            player.permissionLevel = 4;
        }
    }

    @Test
    public void sentSpecFallsBackAndClampsThenClearRemovesIt() throws Exception {
        // Width "x" falls back to the natural size, opacity 150 to 100%, slot 9 to 7.
        run("/eoverlayeditor", "tick", "click 130 50", "type " + image, "key 15", "key 14", "type x",
                "click 130 170", "key 14", "key 14", "key 14", "type 150",
                "scroll -800", "render", "click 130 106", "key 14", "type 9", "click 300 165", "key 1");
        String hud = TestGame.runUntil("alpha 1.00", "tick 2", "render");
        // Trace: the 200x100 natural size centred on 427x240 gives (427-200)/2 = 113 and
        // (240-100)/2 = 70, plus an offset of 8 on each axis, giving 121,78.
        assertTrue(hud, hud.contains("quad 121,78 200x100 "));
        // Clearing slot 7 removes it, showing the typed slot 9 was stored as 7.
        run("/eoverlay clear @s 7", "tick");
        assertEquals(0, count(run("render"), "quad "));

        // Set with no slot, the fixed overlay lands in slot 0, which the editor's Limpar then
        // clears for the one target.
        run("/eoverlay set @s " + image + " TOP_LEFT fixed", "tick 12");
        assertEquals(1, count(run("render"), "quad "));
        String cleared = run("/eoverlayeditor", "tick", "click 300 20", "scroll -800", "render", "click 130 190", "key 1", "tick");
        assertTrue(cleared.contains("[CHAT] Overlay (slot 0) limpo para 1 jogador(es)."));
        assertEquals(0, count(run("render"), "quad "));
    }
}
