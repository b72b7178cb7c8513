/*
 * Turns a space-separated list of style words into a Minecraft Style, and suggests those words
 * while a command argument is being typed.
 */
package me.marti.chromanames.client.util;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Style;

public class StyleParser {
    private static final List<String> OPTIONS = Arrays.asList("bold", "italic", "underline", "strikethrough", "obfuscated");

    /**
     * Case is ignored and unknown words are skipped, so "Bold foo italic" gives a bold italic
     * style. Null or blank input gives Style.EMPTY.
     */
    public static Style parse(String input) {
        if (input == null || input.isBlank()) return Style.EMPTY;
        Style style = Style.EMPTY;
        String[] parts = input.toLowerCase().split("\\s+");
        for (String s : parts) {
            switch (s) {
                case "bold" -> style = style.withBold(true);
                case "italic" -> style = style.withItalic(true);
                case "underline" -> style = style.withUnderlined(true);
                case "strikethrough" -> style = style.withStrikethrough(true);
                case "obfuscated" -> style = style.withObfuscated(true);
            }
        }
        return style;
    }

    public static CompletableFuture<Suggestions> getSuggestions(SuggestionsBuilder builder) {
        String input = builder.getRemaining().toLowerCase();
        // The -1 limit keeps a trailing empty token. For "bold " the current token is "" and the
        // prefix is "bold ", so every option except bold is suggested, such as "bold italic". A
        // fully typed word is in alreadyUsed, so it is not offered again.
        String[] parts = input.split("\\s+", -1);
        String currentToken = parts[parts.length - 1];
        String prefix = input.substring(0, input.length() - currentToken.length());
        List<String> alreadyUsed = Arrays.asList(parts);

        for (String option : OPTIONS) {
            if (option.startsWith(currentToken) && !alreadyUsed.contains(option)) {
                builder.suggest(prefix + option);
            }
        }
        return builder.buildFuture();
    }
}
