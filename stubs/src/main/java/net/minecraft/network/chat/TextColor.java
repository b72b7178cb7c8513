// Stand-in for Minecraft's text colour (the game is not served here): only what ChromaNames calls.
package net.minecraft.network.chat;

import java.util.Locale;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/** A 24-bit RGB colour, optionally carrying the name of the ChatFormatting it came from. */
public final class TextColor {
    private final int value;
    private final @Nullable String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb, null);
    }

    /** The colour of a ChatFormatting colour, null for formats and RESET. */
    public static @Nullable TextColor fromLegacyFormat(ChatFormatting format) {
        Integer color = format.getColor();
        return color == null ? null : new TextColor(color, format.getName());
    }

    public int getValue() {
        return value;
    }

    /** The lower-case name for a named colour, otherwise "#RRGGBB". */
    public String serialize() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public String toString() {
        return serialize();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor other && value == other.value && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return 31 * value + Objects.hashCode(name);
    }
}
