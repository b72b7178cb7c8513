// Stand-in for Minecraft's text style (the game is not served here): only what ChromaNames calls.
package net.minecraft.network.chat;

import java.util.Objects;
import java.util.StringJoiner;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/**
 * An immutable text style. Each part is unset when null; unset parts are inherited from the
 * parent in {@link #applyTo}. A style with nothing set is always {@link #EMPTY} itself.
 */
public final class Style {
    /**
     * Minecraft's Style also carries click and hover events, but this stub keeps only colour, the
     * five format flags, font and insertion, so those events are never stored, merged by applyTo
     * or compared by equals.
     */
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    private final @Nullable TextColor color;
    private final @Nullable Boolean bold;
    private final @Nullable Boolean italic;
    private final @Nullable Boolean underlined;
    private final @Nullable Boolean strikethrough;
    private final @Nullable Boolean obfuscated;
    private final @Nullable FontDescription font;
    private final @Nullable String insertion;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                  @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated,
                  @Nullable FontDescription font, @Nullable String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
        this.insertion = insertion;
    }

    /** Returns this when equal, EMPTY when nothing is set, otherwise a new style. */
    private Style with(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                       @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated,
                       @Nullable FontDescription font, @Nullable String insertion) {
        Style s = new Style(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
        if (s.equals(this)) return this;
        return s.equals(EMPTY) ? EMPTY : s;
    }

    public @Nullable TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return underlined == Boolean.TRUE;
    }

    public boolean isStrikethrough() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean isObfuscated() {
        return obfuscated == Boolean.TRUE;
    }

    public @Nullable String getInsertion() {
        return insertion;
    }

    /** True when no part is set. */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Style withColor(@Nullable TextColor color) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    /** Sets the formatting's colour (unsets the colour for null or a non-colour). */
    public Style withColor(@Nullable ChatFormatting format) {
        return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
    }

    public Style withBold(@Nullable Boolean bold) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withItalic(@Nullable Boolean italic) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withUnderlined(@Nullable Boolean underlined) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withStrikethrough(@Nullable Boolean strikethrough) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withObfuscated(@Nullable Boolean obfuscated) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withFont(@Nullable FontDescription font) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    public Style withInsertion(@Nullable String insertion) {
        return with(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    /** This style over parent: parts set here win, unset parts come from parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        Style merged = parent.with(
                color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                font != null ? font : parent.font,
                insertion != null ? insertion : parent.insertion);
        return merged.equals(this) ? this : merged;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Style s
                && Objects.equals(color, s.color)
                && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(font, s.font)
                && Objects.equals(insertion, s.insertion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    @Override
    public String toString() {
        StringJoiner j = new StringJoiner(", ", "Style{", "}");
        if (color != null) j.add("color=" + color);
        if (bold != null) j.add("bold=" + bold);
        if (italic != null) j.add("italic=" + italic);
        if (underlined != null) j.add("underlined=" + underlined);
        if (strikethrough != null) j.add("strikethrough=" + strikethrough);
        if (obfuscated != null) j.add("obfuscated=" + obfuscated);
        if (font != null) j.add("font=" + font);
        if (insertion != null) j.add("insertion=" + insertion);
        return j.toString();
    }
}
