/*
 * Gives each character its own pseudo-random color for each time step and fades it toward that
 * character's color for the next step. The step count comes from elapsed seconds times speed. A
 * hash of the character index and the step picks each color, so the same index and step always
 * give the same color.
 */
package me.marti.chromanames.client.effect.effects;

import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class DiscoEffect implements TextEffect {
    private final double speed; // steps per second

    public DiscoEffect(double speed) {
        this.speed = speed;
    }

    @Override
    public Component apply(Component original) {
        int[] source = original.getString().codePoints().toArray();
        MutableComponent result = Component.literal("");
        double secondsSinceStart = EffectContext.getTime() * 0.001;
        double globalPhase = secondsSinceStart * speed;
        // Example: speed 2 at 1.75 s gives phase 3.5, so the color sits at step 3, halfway toward
        // step 4's color.
        long step = (long) Math.floor(globalPhase);
        double stepProgress = globalPhase - step;

        for (int i = 0; i < source.length; i++) {
            int startColor = rgbFromCharAndStep(i, step);
            int endColor = rgbFromCharAndStep(i, step + 1);
            int blended = interpolateRgb(startColor, endColor, stepProgress);
            result.append(Component.literal(Character.toString(source[i]))
                    .setStyle(Style.EMPTY.withColor(blended)));
        }
        return result;
    }

    // Deterministic RGB from character index and time step
    private static int rgbFromCharAndStep(int charIndex, long step) {
        // The index fills the high 32 bits and the step's low 32 bits fill the low half, so
        // distinct pairs give distinct seeds before mixing.
        long seed = ((long) charIndex << 32) ^ (step & 0xffffffffL);
        long mixed = mix64(seed);
        // Keeping the low 24 bits yields an RGB value with no alpha.
        return (int) (mixed & 0x00FFFFFF);
    }

    // Simple 64-bit mix (SplitMix64-like)
    private static long mix64(long z) {
        // Each xor-shift followed by a multiply spreads the input bits around, so neighbouring
        // steps or indices end up with unrelated-looking colors.
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    private static int interpolateRgb(int a, int b, double factor) {
        int aR = (a >> 16) & 0xFF;
        int aG = (a >> 8) & 0xFF;
        int aB = a & 0xFF;
        int bR = (b >> 16) & 0xFF;
        int bG = (b >> 8) & 0xFF;
        int bB = b & 0xFF;

        int r = (int) (aR + (bR - aR) * factor);
        int g = (int) (aG + (bG - aG) * factor);
        int blue = (int) (aB + (bB - aB) * factor);

        return (r << 16) | (g << 8) | blue;
    }
}
