package com.welnoza.eisenoverlays.client;

import com.welnoza.eisenoverlays.client.gui.GuiOverlayEditor;
import com.welnoza.eisenoverlays.overlay.OverlaySpec;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

/**
 * Renderiza no HUD as imagens que o servidor mandou exibir, respeitando âncora/fade/duração.
 * Cada slot tem uma entrada em {@link #ACTIVE}; cada tick incrementa o tempo de vida.
 */
public class OverlayRenderer {

    /**
     * One entry per slot. A concurrent map, so it can change on another thread while the tick or
     * the render loop iterates it.
     */
    private static final Map<Integer, OverlayEntryClient> ACTIVE = new ConcurrentHashMap<Integer, OverlayEntryClient>();

    // Tarefas vindas de threads extras (download/decodificação) que precisam rodar na main thread do client
    // (upload de DynamicTexture / registro no TextureManager exigem GL ativo).
    private static final ConcurrentLinkedQueue<Runnable> MAIN_THREAD_TASKS = new ConcurrentLinkedQueue<Runnable>();

    /**
     * Can be called from any thread. The task runs at the START phase of the next client tick.
     */
    public static void runOnClient(Runnable task) {
        MAIN_THREAD_TASKS.add(task);
    }

    /**
     * Inicia/atualiza a exibição de uma imagem. Usa {@link OverlaySpec#slot} como chave —
     * exibir sobre um slot já ocupado troca automaticamente. Disparar a mesma imagem em
     * slots diferentes empilha.
     */
    public static void show(OverlaySpec spec) {
        spec.clampSlot();
        // A new entry starts at ticksAlive 0, so showing a slot again restarts its fade in.
        ACTIVE.put(spec.slot, new OverlayEntryClient(spec));
    }

    /** Remove o slot informado (ou todos, com valor negativo). */
    public static void clear(int slot) {
        if (slot < 0) {
            ACTIVE.clear();
        } else {
            ACTIVE.remove(slot);
        }
    }

    public static void clearAll() {
        ACTIVE.clear();
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }

        // Roda as tarefas pendentes de outras threads, mesmo sem servidor autorizado.
        Runnable task;

        // Drains the queue completely, including tasks added while it drains.
        while ((task = MAIN_THREAD_TASKS.poll()) != null) {
            task.run();
        }

        // Não envelhece nada enquanto o servidor atual não liberou o mod.
        if (!OverlayGuard.isAuthorized()) {
            return;
        }

        // ticksAlive is incremented before the expiry check, so a duration of N ticks is shown for
        // N ticks.
        Iterator<Map.Entry<Integer, OverlayEntryClient>> it = ACTIVE.entrySet().iterator();

        while (it.hasNext()) {
            OverlayEntryClient entry = it.next().getValue();
            entry.ticksAlive++;

            if (entry.isExpired()) {
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Só desenha no fim, pra cobrir tudo do HUD.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        // Não mostra nada enquanto o servidor atual não liberou.
        if (!OverlayGuard.isAuthorized() || ACTIVE.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();

        // Com o editor aberto, os overlays ativos não são desenhados no HUD.
        if (mc.field_71462_r instanceof GuiOverlayEditor) {
            return;
        }

        ScaledResolution res = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);

        for (OverlayEntryClient entry : ACTIVE.values()) {
            // Drawing order follows map iteration, not slot number.
            renderSpec(mc, res, entry.spec, entry.currentAlphaMultiplier());
        }
    }

    /**
     * Desenha um {@link OverlaySpec} num {@link ScaledResolution} arbitrário, com um multiplicador
     * extra de alpha (0..1). Imagens estáticas e GIFs animados; nada é desenhado enquanto a imagem
     * ainda não carregou.
     */
    public static void renderSpec(Minecraft mc, ScaledResolution res, OverlaySpec spec, float alphaMultiplier) {
        // Alpha do spec multiplicado pelo fator extra (ex: fade).
        float alpha = clamp01(spec.alpha) * clamp01(alphaMultiplier);

        // Skips nearly transparent draws, such as tick 0 of a fade in.
        if (alpha <= 0.001F) {
            return;
        }

        // Decide a textura e as dimensões originais do próximo desenho.
        ResourceLocation location;
        int naturalW;
        int naturalH;

        // GIF animado vs estática, decidido pela URL.
        if (ImageCache.isAnimated(spec.url)) {
            AnimatedGifHandle gif = ImageCache.getOrCreateAnimated(spec.url);

            if (gif == null) {
                return;
            }

            // The frame follows wall-clock milliseconds, so every overlay showing the same GIF
            // stays in step.
            location = gif.currentFrame(System.currentTimeMillis());

            if (location == null) {
                return; // ainda baixando/decodificando.
            }

            naturalW = gif.width;
            naturalH = gif.height;
        } else {
            RemoteImageTexture tex = ImageCache.getOrCreate(spec.url);
            // getOrCreate has already registered the texture; this only looks up its location.
            location = ImageCache.getLocation(spec.url);

            if (tex == null || location == null || tex.imgWidth <= 0) {
                return; // ainda baixando, ou o download falhou.
            }

            naturalW = tex.imgWidth;
            naturalH = tex.imgHeight;
        }

        // Resolve as dimensões do desenho:
        //  - largura>0 + altura<=0 → escala pelo aspect ratio.
        //  - largura<=0 + altura>0 → escala pelo aspect ratio.
        //  - ambos<=0              → usa a resolução original (limitada a 512px), ou 64x64 se desconhecida.
        int boxW = spec.width;
        int boxH = spec.height;

        if (boxW <= 0 && boxH <= 0) {
            if (naturalW > 0 && naturalH > 0) {
                // The larger side is capped at 512, keeping the aspect ratio. Example: 300x200
                // draws at 300x200, and 1024x256 at 512x128.
                float scale = Math.min(1.0F, (float) OverlaySpec.MAX_AUTO_SIZE / Math.max(naturalW, naturalH));
                boxW = Math.round(naturalW * scale);
                boxH = Math.round(naturalH * scale);
            } else {
                boxW = 64;
                boxH = 64;
            }
        } else if (boxW <= 0) {
            // Example: height 50 for a 200x100 image gives width 100.
            boxW = naturalH > 0 ? Math.round(boxH * ((float) naturalW / naturalH)) : boxH;
        } else if (boxH <= 0) {
            boxH = naturalW > 0 ? Math.round(boxW * ((float) naturalH / naturalW)) : boxW;
        }

        // Never below 1 px, even when the spec has negative sizes.
        boxW = Math.max(1, boxW);
        boxH = Math.max(1, boxH);

        int screenW = res.func_78326_a();
        int screenH = res.func_78328_b();

        int x = spec.anchor.resolveX(screenW, boxW, spec.offsetX);
        int y = spec.anchor.resolveY(screenH, boxH, spec.offsetY);

        // Blending uses the alpha below. Lighting and depth test are off so the quad draws over
        // the HUD.
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
        mc.func_110434_K().func_110577_a(location);

        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // Screen-space quad with UVs spanning the whole texture, starting at the bottom-left
        // corner.
        tessellator.func_78374_a(x, y + boxH, 0.0, 0.0, 1.0);
        tessellator.func_78374_a(x + boxW, y + boxH, 0.0, 1.0, 1.0);
        tessellator.func_78374_a(x + boxW, y, 0.0, 1.0, 0.0);
        tessellator.func_78374_a(x, y, 0.0, 0.0, 0.0);
        tessellator.func_78381_a();

        // Resets the color to opaque white so later HUD drawing is not tinted by this alpha.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static float clamp01(float v) {
        return v < 0.0F ? 0.0F : (v > 1.0F ? 1.0F : v);
    }
}
