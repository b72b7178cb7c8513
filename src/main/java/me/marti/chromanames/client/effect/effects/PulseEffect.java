/*
 * Fades the whole text between two colors together, following a sine wave at the given frequency
 * in hertz.
 */
package me.marti.chromanames.client.effect.effects;

import java.awt.Color;

import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class PulseEffect implements TextEffect {
    private final Color color1;
    private final Color color2;
    private final double speed; // in Hz

    public PulseEffect(int color1, int color2, double speed) {
        this.color1 = new Color(color1);
        this.color2 = new Color(color2);
        this.speed = speed;
    }

    @Override
    public Component apply(Component original) {
        String content = original.getString();
        MutableComponent result = Component.literal("");
        double time = EffectContext.getTime() * 0.001;
        // Computed once for all characters; at speed 0.5 one full fade takes 2 seconds, and time 0
        // gives 0.5, the midpoint color.
        double wave = (Math.sin(2 * Math.PI * speed * time) + 1.0) / 2.0;
        int color = interpolateColor(wave);
        // Each code point becomes its own literal with only the color set, so the original styling
        // is lost.
        for (int c : content.codePoints().toArray()) {
            result.append(Component.literal(Character.toString(c)).setStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    private int interpolateColor(double t) {
        // The cast truncates each channel; t runs from 0 at color1 to 1 at color2.
        int r = (int) (color1.getRed() + (color2.getRed() - color1.getRed()) * t);
        int g = (int) (color1.getGreen() + (color2.getGreen() - color1.getGreen()) * t);
        int b = (int) (color1.getBlue() + (color2.getBlue() - color1.getBlue()) * t);
        return (r << 16) | (g << 8) | b;
    }
}
