// Stand-in for Minecraft's font (the game is not served here): every character is 6 pixels wide
// and a line is 9 high; text wraps at spaces where it can.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The text's lines at most maxWidth wide, each keeping every character's style. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<int[]> chars = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.getVisualOrderText().accept((index, style, codePoint) -> {
            chars.add(new int[] {codePoint});
            styles.add(style);
            return true;
        });
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int end = Math.min(chars.size(), start + perLine);
            if (end < chars.size()) {
                for (int i = end; i > start; i--) {
                    if (chars.get(i - 1)[0] == ' ') {
                        end = i;
                        break;
                    }
                }
            }
            List<FormattedCharSequence> parts = new ArrayList<>();
            for (int i = start; i < end; i++) {
                parts.add(FormattedCharSequence.forward(Character.toString(chars.get(i)[0]), styles.get(i)));
            }
            lines.add(FormattedCharSequence.composite(parts));
            start = end;
        }
        if (lines.isEmpty()) lines.add(FormattedCharSequence.EMPTY);
        return lines;
    }
}
