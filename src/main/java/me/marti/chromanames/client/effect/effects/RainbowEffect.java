/*
 * Colors each character with a hue taken from an animated sine wave shaped by the wave mode, at
 * fixed saturation 0.75 and brightness 0.9. PULSE shows one hue across the whole text, and the
 * other modes vary the hue by position.
 */
package me.marti.chromanames.client.effect.effects;

import java.awt.Color;

import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;
import me.marti.chromanames.client.effect.WaveMode;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class RainbowEffect implements TextEffect {
    private final WaveMode mode;
    private final double speed; // in Hz

    public RainbowEffect(WaveMode mode, double speed) {
        this.mode = mode;
        this.speed = speed;
    }

    @Override
    public Component apply(Component original) {
        int[] content = original.getString().codePoints().toArray();
        MutableComponent result = Component.literal("");
        long time = EffectContext.getTime();
        // t is in radians, elapsed seconds times speed times 2π, so speed 1 advances one sine
        // period per second.
        double t = (time * 0.001) * speed * (2 * Math.PI);
        int length = content.length;
        float center = (length - 1) / 2.0f;
        for (int i = 0; i < length; i++) {
            int rgb;
            if (mode == WaveMode.PULSE) {
                // --- PULSE LOGIC ---
                double progress = fract(t * 0.15);
                // The hue is the same for every character; at speed 1 it turns fully when t * 0.15
                // rises by 1, about every 1.06 seconds.
                float hue = ((float) progress);
                float saturation = 0.75f;
                float brightness = 0.9f;
                // HSBtoRGB returns an ARGB int with full alpha, so the mask keeps only RGB.
                rgb = (Color.HSBtoRGB(hue, saturation, brightness)) & 0x00FFFFFF;
            } else {
                // --- WAVE LOGIC (Classic) ---
                double wave = 0.0;
                // A mode without a case here leaves wave at 0.0, which gives hue 0.5 plus the
                // index offset.
                switch (mode) {
                    case CENTER -> {
                        float distance = Math.abs(center - i);
                        wave = Math.sin(distance * 0.25 - t);
                    }
                    case EDGE -> {
                        float distance = center - Math.abs(center - i);
                        wave = Math.sin(distance * 0.25 - t);
                    }
                    case LEFT_TO_RIGHT -> {
                        wave = Math.sin(i * 0.15 - t);
                    }
                    case RIGHT_TO_LEFT -> {
                        // Using length - i makes index 0 the largest term, so the wave runs the
                        // other way; for length 4, index 0 gives 0.6 and index 3 gives 0.15.
                        wave = Math.sin((length - i) * 0.15 - t);
                    }
                }
                double hue = (wave * 0.5) + 0.5; // [-1, 1] -> [0, 1]
                hue += i * 0.01;
                // Adding i * 0.01 can push hue past 1; fract wraps it back, so 1.05 becomes 0.05.
                hue = fract(hue);
                float saturation = 0.75f;
                float brightness = 0.9f;
                rgb = (Color.HSBtoRGB((float) hue, saturation, brightness)) & 0x00FFFFFF;
            }
            result.append(Component.literal(Character.toString(content[i])).setStyle(Style.EMPTY.withColor(rgb)));
        }
        return result;
    }

    private double fract(double x) {
        // Floor also maps negatives into 0 to 1, where a cast would not: -0.25 gives 0.75.
        return x - Math.floor(x);
    }
}
