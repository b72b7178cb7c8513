// Stand-in for Minecraft's styled character sequence (the game is not served here): only what ChromaNames calls.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

/** A sequence of styled code points fed to a sink; returns false if the sink stopped it. */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    /** Each code point of text with the given style; index is the char index in text. */
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** The parts one after another, stopping when the sink returns false. */
    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        List<FormattedCharSequence> copy = List.copyOf(parts);
        return sink -> {
            for (FormattedCharSequence part : copy) {
                if (!part.accept(sink)) return false;
            }
            return true;
        };
    }
}
