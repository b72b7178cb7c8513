/*
 * Cycles a pastel rainbow every four seconds. Red, green and blue follow one sine wave about a
 * third of a cycle apart, and the offset shifts the phase.
 */
package me.marti.chromanames.client.gui.theme;

public class RainbowPastelTheme {
    public int color(float offset) {
        float time = (System.currentTimeMillis() % 4000) / 4000f;

        float r = (float)(Math.sin((time + offset) * Math.PI * 2) * 0.5 + 0.5);
        float g = (float)(Math.sin((time + offset + 0.33f) * Math.PI * 2) * 0.5 + 0.5);
        float b = (float)(Math.sin((time + offset + 0.66f) * Math.PI * 2) * 0.5 + 0.5);

        // Maps each channel from 0–1 onto 0.5–1, so channel values stay between 127 and 255.
        r = (r + 1f) / 2f;
        g = (g + 1f) / 2f;
        b = (b + 1f) / 2f;

        int rInt = (int)(r * 255);
        int gInt = (int)(g * 255);
        int bInt = (int)(b * 255);

        return 0xFF000000 | (rInt << 16) | (gInt << 8) | bInt;
    }
}
