package com.welnoza.eisenoverlays.overlay;

import java.util.Locale;

/**
 * Grade 3x3 de pontos de ancoragem. O offset em X/Y eh relativo ao
 * canto escolhido (positivo varia para dentro da tela).
 *
 * Toda convercao de eixo/direcao fica concentrada aqui: resolveX()
 * e resolveY() usam o MESMO contrato de baixo, e o clamp final impede
 * que qualquer combinacao saia da tela. Assim editar offsets nunca
 * joga a imagem para fora.
 */
public enum AnchorPreset {
    /**
     * Constant order is the cycle order for next()/previous(), and OverlaySpec sends ordinal()
     * over the wire, so reordering changes both.
     */
    TOP_LEFT(Horizontal.LEFT, Vertical.TOP),
    TOP_CENTER(Horizontal.CENTER, Vertical.TOP),
    TOP_RIGHT(Horizontal.RIGHT, Vertical.TOP),
    MID_LEFT(Horizontal.LEFT, Vertical.MIDDLE),
    MID_CENTER(Horizontal.CENTER, Vertical.MIDDLE),
    MID_RIGHT(Horizontal.RIGHT, Vertical.MIDDLE),
    BOTTOM_LEFT(Horizontal.LEFT, Vertical.BOTTOM),
    BOTTOM_CENTER(Horizontal.CENTER, Vertical.BOTTOM),
    BOTTOM_RIGHT(Horizontal.RIGHT, Vertical.BOTTOM);

    private enum Horizontal { LEFT, CENTER, RIGHT }
    private enum Vertical { TOP, MIDDLE, BOTTOM }

    private final Horizontal horizontal;
    private final Vertical vertical;

    AnchorPreset(Horizontal h, Vertical v) {
        this.horizontal = h;
        this.vertical = v;
    }

    /**
     * Resolve a coordenada X final aplicando o eixo, o sinal do offset
     * X e o clamp que mantem a imagem inteira dentro da tela.
     */
    public int resolveX(int screenW, int boxW, int offsetX) {
        int x;
        switch (horizontal) {
            // Subtracting the offset makes positive values move inward from the right edge:
            // screenW 800, boxW 200, offsetX 10 gives x = 590.
            case RIGHT:  x = screenW - boxW - offsetX; break;
            // The offset is added here, so positive moves right or down from center. Integer
            // division truncates odd gaps.
            case CENTER: x = (screenW - boxW) / 2 + offsetX; break;
            default:     x = offsetX; break;
        }
        return clamp(x, screenW, boxW);
    }

    public int resolveY(int screenH, int boxH, int offsetY) {
        int y;
        switch (vertical) {
            case BOTTOM: y = screenH - boxH - offsetY; break;
            case MIDDLE: y = (screenH - boxH) / 2 + offsetY; break;
            default:     y = offsetY; break;
        }
        return clamp(y, screenH, boxH);
    }

    private static int clamp(int pos, int screenSize, int boxSize) {
        // If the box is larger than the screen, max is 0 and the box is pinned to the left or top
        // edge.
        int max = Math.max(0, screenSize - boxSize);
        if (pos < 0) return 0;
        if (pos > max) return max;
        return pos;
    }

    public String label() {
        switch (this) {
            case TOP_LEFT: return "Topo Esquerda";
            case TOP_CENTER: return "Topo Centro";
            case TOP_RIGHT: return "Topo Direita";
            case MID_LEFT: return "Meio Esquerda";
            case MID_CENTER: return "Meio Centro";
            case MID_RIGHT: return "Meio Direita";
            case BOTTOM_LEFT: return "Fundo Esquerda";
            case BOTTOM_CENTER: return "Fundo Centro";
            default: return "Fundo Direita";
        }
    }

    public AnchorPreset next() {
        AnchorPreset[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    public AnchorPreset previous() {
        AnchorPreset[] all = values();
        // Adding length before subtracting keeps the index non-negative, so TOP_LEFT wraps to
        // BOTTOM_RIGHT.
        return all[(ordinal() + all.length - 1) % all.length];
    }

    public static AnchorPreset byOrdinalSafe(int ordinal) {
        AnchorPreset[] all = values();
        if (ordinal < 0 || ordinal >= all.length) {
            // Out-of-range ordinals, including negative bytes from the wire, fall back to the
            // OverlaySpec default anchor.
            return MID_CENTER;
        }
        return all[ordinal];
    }

    public static AnchorPreset byNameSafe(String name, AnchorPreset fallback) {
        if (name == null) return fallback;
        try {
            // Locale.ROOT keeps case mapping independent of the user's locale. Unknown names make
            // valueOf throw and return the fallback.
            return AnchorPreset.valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
