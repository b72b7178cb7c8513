/*
 * Returns an opaque colour that swings between two RGB colours along a sine wave driven by the
 * system clock, so repeated calls animate.
 */
package me.marti.chromanames.client.gui.theme;

public class GradientTheme {
    private final int colorA;
    private final int colorB;
    private final float speed;

    public GradientTheme(int colorA, int colorB, float speed) {
        this.colorA = colorA;
        this.colorB = colorB;
        this.speed = speed;
    }

    public int color(float offset, float intensity) {
        // One cycle lasts 4000 / speed ms; a speed of 2 gives 2 seconds. An offset of 0.5 puts the
        // colour half a cycle away.
        float time = (float) ((System.currentTimeMillis() * (double) speed % 4000) / 4000.0);
        float v = (float)(Math.sin((time + offset) * Math.PI * 2) * 0.5 + 0.5);
        // An intensity below 1 keeps the colour nearer colorA. The clamp holds the mix within 0 to
        // 1. Input alpha is dropped.
        v = Math.clamp(v * intensity, 0f, 1f);

        int aR = (colorA >> 16) & 0xFF;
        int aG = (colorA >> 8) & 0xFF;
        int aB = colorA & 0xFF;
        int bR = (colorB >> 16) & 0xFF;
        int bG = (colorB >> 8) & 0xFF;
        int bB = colorB & 0xFF;

        int r = (int)(aR + (bR - aR) * v);
        int g = (int)(aG + (bG - aG) * v);
        int b = (int)(aB + (bB - aB) * v);

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
