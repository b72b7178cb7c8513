package me.marti.chromanames.client.effect.effects;

import java.awt.Color;

import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Colors each character from a sine of its distance to the center, blending between two colors
 * over time.
 */
public class CenterWaveEffect implements TextEffect {
    private final Color color1;
    private final Color color2;
    private final double speed; // in Hz

    /**
     * Color(int) uses only the low 24 bits, so any alpha in the argument is dropped.
     */
    public CenterWaveEffect(int color1, int color2, double speed) {
        this.color1 = new Color(color1);
        this.color2 = new Color(color2);
        this.speed = speed;
    }

    @Override
    public Component apply(Component original) {
        // getString flattens the text, so the original styling is replaced. Iteration runs over
        // code points, so a character outside the BMP stays whole.
        int[] content = original.getString().codePoints().toArray();
        MutableComponent result = Component.literal("");
        double time = EffectContext.getTime() * 0.001;
        
        int length = content.length;
        // For length 5 the center is 2, so index 0 and index 4 are both 2 away.
        float center = (length - 1) / 2.0f;
        
        for (int i = 0; i < length; i++) {
            int c = content[i];
            float distanceFromCenter = Math.abs(center - i);
            // Wave: moves out from the center
            // wave = sin(distance * k - time)
            double wave = Math.sin(distanceFromCenter * 0.8 - 2 * Math.PI * speed * time);
            // Normalize wave from [-1, 1] to [0, 1]
            double t = (wave + 1.0) / 2.0;
            
            // t stays in [0, 1], so every channel lies between the two colors.
            int color = interpolateColor(t);
            result.append(Component.literal(Character.toString(c)).setStyle(Style.EMPTY.withColor(color)));
        }
        return result;
    }

    private int interpolateColor(double t) {
        int r = (int) (color1.getRed() + (color2.getRed() - color1.getRed()) * t);
        int g = (int) (color1.getGreen() + (color2.getGreen() - color1.getGreen()) * t);
        int b = (int) (color1.getBlue() + (color2.getBlue() - color1.getBlue()) * t);
        return (r << 16) | (g << 8) | b;
    }
}
