/*
 * Colors each character between two colors by a sine wave whose phase depends on its distance from
 * the nearer end of the text, so color bands travel from both edges toward the middle. Only the
 * flattened string of the original is used, so its styling is dropped.
 */
package me.marti.chromanames.client.effect.effects;

import java.awt.Color;

import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class EdgeWaveEffect implements TextEffect {
    private final Color color1;
    private final Color color2;
    private final double speed; // in Hz

    public EdgeWaveEffect(int color1, int color2, double speed) {
        this.color1 = new Color(color1);
        // java.awt.Color(int) reads only the low 24 bits, so any alpha in the argument is ignored.
        this.color2 = new Color(color2);
        this.speed = speed;
    }

    @Override
    public Component apply(Component original) {
        int[] content = original.getString().codePoints().toArray();
        MutableComponent result = Component.literal("");
        double time = EffectContext.getTime() * 0.001;
        
        int length = content.length;
        float center = (length - 1) / 2.0f;
        
        for (int i = 0; i < length; i++) {
            int c = content[i];
            // For length 6 the center is 2.5; index 0 and index 5 give 0, index 2 and index 3 give
            // 2. Edges are 0 and the middle is largest.
            float distanceFromCenter = center - Math.abs(center - i);
            // Wave: moves from the edges toward the center
            // wave = sin(distance * k - time)
            double wave = Math.sin(distanceFromCenter * 0.8 - 2 * Math.PI * speed * time);
            // Normalize wave from [-1, 1] to [0, 1]
            double t = (wave + 1.0) / 2.0;
            
            // At time 0 the edges have distance 0, so sin(0) = 0 and t = 0.5 start them at the
            // midpoint color; the 0.8 radians per unit of distance set how wide each band is.
            int color = interpolateColor(t);
            result.append(Component.literal(Character.toString(c)).setStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    private int interpolateColor(double t) {
        // t = 0 gives color1 and t = 1 gives color2; the cast truncates, so 127.5 becomes 127.
        int r = (int) (color1.getRed() + (color2.getRed() - color1.getRed()) * t);
        int g = (int) (color1.getGreen() + (color2.getGreen() - color1.getGreen()) * t);
        int b = (int) (color1.getBlue() + (color2.getBlue() - color1.getBlue()) * t);
        return (r << 16) | (g << 8) | b;
    }
}
