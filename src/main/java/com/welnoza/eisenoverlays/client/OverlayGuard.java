package com.welnoza.eisenoverlays.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Libera o EisenOverlays no client conforme o host do servidor (ou se é single/LAN), e revalida
 * periodicamente.
 *
 * A lista de hosts autorizados não fica em plain text no jar: cada caractere é XORado com {@link #KEY}.
 */
public class OverlayGuard {

    private static final Logger logger = LogManager.getLogger("EisenOverlays");

    /** Chave de XOR usada na ofuscação dos hosts. */
    private static final int KEY = 0x5A;

    /** Re-checa o host do servidor de tempos em tempos (40 ticks = 2s). */
    private static final int RECHECK_INTERVAL_TICKS = 40;

    /**
     * Written from the connection events and the client tick. It is volatile so every thread reads
     * the latest value.
     */
    private static volatile boolean authorized = false;
    private static String lastCheckedHost = null;

    /**
     * Hosts autorizados (match exato), cifrados char a char com XOR por {@link #KEY}.
     */
    private static final int[][] ALLOWED_HOSTS = {
            {54, 53, 57, 59, 54, 50, 53, 41, 46},
            {107, 104, 109, 116, 106, 116, 106, 116, 107},
            {106, 116, 106, 116, 106, 116, 106},
            {96, 96, 107}
    };

    /**
     * Domínios curingas (libera o próprio domínio + qualquer subdomínio dele), cifrados pela mesma
     * {@link #KEY}. Comparação por sufixo: bate se o host é exatamente o domínio, ou termina em ".dominio".
     */
    private static final int[][] ALLOWED_WILDCARD_DOMAINS = {
            {52, 59, 46, 51, 53, 52, 55, 57, 116, 57, 53, 55, 116, 56, 40},
            {40, 63, 62, 63, 62, 59, 40, 49, 55, 57, 116, 57, 53, 55},
            {59, 54, 46, 44, 63, 40, 41, 63, 52, 63, 46, 45, 53, 40, 49, 116, 52, 63, 46}
    };

    /** Se o jogador está com o mod liberado pra este servidor/mundo. */
    public static boolean isAuthorized() {
        return authorized;
    }

    public static class Listener {

        @SubscribeEvent
        public void onConnect(FMLNetworkEvent.ClientConnectedToServerEvent event) {
            if (event.isLocal) {
                // Singleplayer ou LAN: libera por padrão.
                authorized = true;
                logger.info("EisenOverlays: singleplayer/LAN, authorized.");
            } else {
                refresh();
            }
        }

        @SubscribeEvent
        public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
            // Disconnecting revokes access and drops every overlay, so nothing carries over to the
            // next server.
            authorized = false;
            lastCheckedHost = null;
            OverlayRenderer.clearAll();
        }

        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.START) {
                return;
            }

            Minecraft mc = Minecraft.func_71410_x();

            // Sem mundo ou jogador não há servidor pra avaliar; mantém o estado atual.
            if (mc.field_71441_e == null || mc.field_71439_g == null) {
                return;
            }

            // Com servidor integrado (singleplayer) sempre libera.
            if (mc.func_71401_C() != null) {
                authorized = true;
                return;
            }

            // Between rechecks the last result stands, so a host change is seen within 40 ticks.
            if ((mc.field_71439_g.field_70173_aa % RECHECK_INTERVAL_TICKS) != 0) {
                return;
            }

            refresh();
        }
    }

    /**
     * Used only for non-local connections. Without an address the previous value is kept, which is
     * false right after a disconnect.
     */
    private static void refresh() {
        ServerData serverData = Minecraft.func_71410_x().func_147104_D();

        if (serverData == null || serverData.field_78845_b == null) {
            // Sem info de servidor — mantém o estado atual.
            return;
        }

        String host = hostOnly(serverData.field_78845_b);
        boolean nowAuthorized = isAllowed(host);

        // Logs only when the host or the outcome changes, not on every periodic recheck.
        if (!host.equals(lastCheckedHost) || nowAuthorized != authorized) {
            logger.info("EisenOverlays: server host '{}' -> authorized={}", host, nowAuthorized);
        }

        lastCheckedHost = host;
        authorized = nowAuthorized;
    }

    /** Decodifica um array de chars XORados por {@link #KEY}. */
    private static String decode(int[] encoded) {
        // XOR with the same KEY reverses the encoding character by character.
        char[] chars = new char[encoded.length];

        for (int i = 0; i < encoded.length; i++) {
            chars[i] = (char) (encoded[i] ^ KEY);
        }

        return new String(chars);
    }

    /** Extrai só o host de "host" ou "host:porta", em minúsculas, com ponto final tirado se houver. */
    private static String hostOnly(String serverIp) {
        String host = serverIp.trim();

        // Tira a porta, se tiver (só quando há um único ':', pra não quebrar IPv6 cru).
        int colon = host.lastIndexOf(':');

        // Example: "Example.org:25565." becomes "example.org". "::1" has two colons and is kept
        // whole.
        if (colon > 0 && host.indexOf(':') == colon) {
            host = host.substring(0, colon);
        }

        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }

        return host.toLowerCase(Locale.ROOT);
    }

    /**
     * Exact hosts are tried first, then domains. A domain "a.b" matches "a.b" and "x.a.b" but not
     * "xa.b".
     */
    private static boolean isAllowed(String host) {
        for (int[] encoded : ALLOWED_HOSTS) {
            if (host.equals(decode(encoded))) {
                return true;
            }
        }

        for (int[] encoded : ALLOWED_WILDCARD_DOMAINS) {
            String domain = decode(encoded);

            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }

        return false;
    }

    private OverlayGuard() {
    }
}
