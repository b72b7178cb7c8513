/*
 * Paints a two-color gradient across the text's code points and slides it back and forth over
 * time. Each character's position gives a base value from 0 to 1, a time offset is added to it,
 * and a triangular fold keeps the sum between 0 and 1 before the two colors are blended.
 */
package me.marti.chromanames.client.effect.effects;

import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class GradientEffect implements TextEffect {
    private final int startColor;
    private final int endColor;
    private final boolean rightToLeft;
    private final double speed; // offset units per second (a full cycle is 2.0)

    public GradientEffect(int startColor, int endColor, boolean rightToLeft, double speed) {
        // Masking drops any alpha byte, so only RGB reaches withColor and the channel shifts
        // below.
        this.startColor = startColor & 0xFFFFFF;
        this.endColor = endColor & 0xFFFFFF;
        this.rightToLeft = rightToLeft;
        this.speed = speed;
    }

    @Override
    public Component apply(Component original) {
        String source = original.getString();
        int[] codePoints = source.codePoints().toArray();
        int textLength = codePoints.length;
        // With zero or one code point there is nothing to spread over, and textLength - 1 would be
        // 0, so the whole text, empty included, gets startColor with no animation.
        if (textLength <= 1) {
            MutableComponent single = Component.literal(source);
            single.setStyle(Style.EMPTY.withColor(this.startColor));
            return single;
        }

        double time = EffectContext.getTime() * 0.001;
        // Normalize offset to a full cycle (0.0 to 2.0) for the triangular wave
        double offset = (time * speed) % 2.0;

        MutableComponent result = Component.literal("");
        for (int i = 0; i < textLength; i++) {
            // t: 0.0 to 1.0 across the text
            double t = (double) i / (textLength - 1);
            // For length 5, index 2 gives 0.5 either way, while index 0 gives 0 left to right and
            // 1 right to left.
            if (rightToLeft) t = 1.0 - t;

            // tAnimated: triangular wave from 0.0 to 1.0 to 0.0
            double tAnimated = (t + offset) % 2.0;
            // Folding makes each cycle run start to end and back: t 0.75 plus offset 0.5 is 1.25,
            // which folds to 0.75.
            if (tAnimated > 1.0) {
                tAnimated = 2.0 - tAnimated;
            }

            int rgb = interpolateRgb(startColor, endColor, tAnimated);
            result.append(Component.literal(Character.toString(codePoints[i]))
                    .setStyle(Style.EMPTY.withColor(rgb)));
        }
        return result;
    }

    private static int interpolateRgb(int fromRgb, int toRgb, double factor) {
        int fromRed = (fromRgb >> 16) & 0xFF;
        int fromGreen = (fromRgb >> 8) & 0xFF;
        int fromBlue = fromRgb & 0xFF;

        int toRed = (toRgb >> 16) & 0xFF;
        int toGreen = (toRgb >> 8) & 0xFF;
        int toBlue = toRgb & 0xFF;

        int red = (int) (fromRed + (toRed - fromRed) * factor);
        int green = (int) (fromGreen + (toGreen - fromGreen) * factor);
        int blue = (int) (fromBlue + (toBlue - fromBlue) * factor);

        return (red << 16) | (green << 8) | blue;
    }
}
