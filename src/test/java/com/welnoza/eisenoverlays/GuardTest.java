package com.welnoza.eisenoverlays;

import static com.welnoza.eisenoverlays.TestGame.count;
import static com.welnoza.eisenoverlays.TestGame.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.awt.Color;

import org.junit.AfterClass;
import org.junit.Test;

/** Overlays show in singleplayer, are ignored on an unknown remote host, and go on disconnect. */
public class GuardTest {

    @AfterClass
    public static void stopServer() {
        TestGame.stopServer();
    }

    @Test
    public void overlaysShowOnlyWhereAuthorized() throws Exception {
        TestGame.start();
        String image = TestGame.serve("/guard.png", TestGame.png(16, 16, Color.RED));
        String set = "/eoverlay set @s " + image + " TOP_LEFT fixed 0 0 100 0 0 0 0 ";
        run(set + "1");
        assertTrue(TestGame.runUntil("16x16 alpha", "tick", "render").contains("quad 0,0 16x16 "));

        // Leaving singleplayer disconnects; the host's name is read without case, port or final dot.
        String connected = run("connect EXAMPLE.invalid.:25565");
        assertTrue(connected, connected.contains("server host 'example.invalid' -> authorized=false"));
        run(set + "2", "tick 2");
        assertEquals(0, count(run("render"), "quad "));
        // The periodic recheck logs only a change.
        assertFalse(run("tick 41").contains("server host"));

        // The console can't reopen singleplayer, so the game's local connection event is posted as
        // it would be: neither overlay is left to show.
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent(true));
        assertEquals(0, count(run("render"), "quad "));
        assertFalse(run("/eoverlayeditor", "tick", "render", "key 1").contains("Servidor nao autorizado"));
    }
}
