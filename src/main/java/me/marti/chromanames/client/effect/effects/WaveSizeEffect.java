/*
 * Marks every character with a custom wave font and writes the wave parameters into the style's
 * insertion text; it does no animation itself. WaveBakedGlyph reads the same five comma-separated
 * fields back from the insertion to scale each glyph.
 */
package me.marti.chromanames.client.effect.effects;

import java.util.Locale;

import me.marti.chromanames.client.effect.TextEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

public class WaveSizeEffect implements TextEffect {
    private static final Identifier WAVE_FONT_ID = Identifier.fromNamespaceAndPath("chromanames", "wave_font");
    public static final FontDescription WAVE_FONT = new FontDescription.Resource(WAVE_FONT_ID);

    private final double speed;
    private final double waveLength;
    private final double amplitude;
    private final boolean pulseMode;
    private final double pulseInterval;

    public WaveSizeEffect(double speed, double waveLength, double amplitude, boolean pulseMode, double pulseInterval) {
        this.speed = speed;
        this.waveLength = waveLength;
        this.amplitude = amplitude;
        this.pulseMode = pulseMode;
        this.pulseInterval = pulseInterval;
    }

    @Override
    public Component apply(Component original) {
        int[] source = original.getString().codePoints().toArray();
        // Locale.US forces '.' as the decimal point in the format below; a comma decimal separator
        // would split into more than five fields and WaveBakedGlyph would fall back to its
        // defaults, and %b writes true or false for Boolean.parseBoolean.
        MutableComponent result = Component.literal("");
        
        // Format parameters as a string for the Style insertion field
        String paramsString = String.format(Locale.US, "%.4f,%.4f,%.4f,%b,%.4f", speed, waveLength, amplitude, pulseMode, pulseInterval);
        
        for (int i = 0; i < source.length; i++) {
            // Only the color of the original's top-level style is carried over; all other styling
            // is dropped.
            Style waveStyle = Style.EMPTY
                    .withFont(WAVE_FONT)
                    .withColor(original.getStyle().getColor())
                    .withInsertion(paramsString);
            
            result.append(Component.literal(Character.toString(source[i])).setStyle(waveStyle));
        }
        return result;
    }
}
