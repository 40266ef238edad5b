package com.welnoza.eisenoverlays.client;

import com.welnoza.eisenoverlays.overlay.OverlaySpec;

public class OverlayEntryClient {

    public final OverlaySpec spec;

    // Contagem local de ticks desde que foi exibido; usada pra fade in/out e expiração.
    public int ticksAlive = 0;

    public OverlayEntryClient(OverlaySpec spec) {
        this.spec = spec;
    }

    /** Indica se já chegou ao fim da duração (overlays fixos nunca expiram). */
    public boolean isExpired() {
        // A negative duration counts as 0, so a non-fixed entry like that expires on its first
        // tick.
        return !spec.fixed && ticksAlive >= Math.max(0, spec.durationTicks);
    }

    /**
     * Multiplicador de alpha (0..1) considerando os ticks passados de fade in / fade out.
     */
    public float currentAlphaMultiplier() {
        int fadeIn = Math.max(0, spec.fadeInTicks);

        if (spec.fixed) {
            // Fixed overlays only fade in, and fadeOutTicks is ignored for them.
            return fadeIn <= 0 ? 1.0F : clamp01((float) ticksAlive / fadeIn);
        }

        int duration = Math.max(1, spec.durationTicks);
        int fadeOut = Math.max(0, spec.fadeOutTicks);

        // Overlapping fades are shrunk to fit. Example: duration 20 with fade in 15 and fade out
        // 15 gives scale 2/3, so fade in 10 and fade out 10.
        if (fadeIn + fadeOut > duration) {
            float scale = (float) duration / (fadeIn + fadeOut);
            fadeIn = (int) (fadeIn * scale);
            fadeOut = duration - fadeIn;
        }

        if (ticksAlive < fadeIn) {
            return fadeIn == 0 ? 1.0F : clamp01((float) ticksAlive / fadeIn);
        }

        int fadeOutStart = duration - fadeOut;

        if (ticksAlive >= fadeOutStart) {
            return fadeOut == 0 ? 1.0F : clamp01(1.0F - (float) (ticksAlive - fadeOutStart) / fadeOut);
        }

        return 1.0F;
    }

    private static float clamp01(float v) {
        return v < 0.0F ? 0.0F : (v > 1.0F ? 1.0F : v);
    }
}
