// Stand-in for Minecraft's chat formatting codes (the game is not served here): only what ChromaNames calls.
package net.minecraft;

import java.util.Locale;
import org.jetbrains.annotations.Nullable;

/** The 16 named colours, the five text formats, and RESET. */
public enum ChatFormatting {
    BLACK(0x000000),
    DARK_BLUE(0x0000AA),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    OBFUSCATED,
    BOLD,
    STRIKETHROUGH,
    UNDERLINE,
    ITALIC,
    RESET;

    private final @Nullable Integer color;

    ChatFormatting(int color) {
        this.color = color;
    }

    ChatFormatting() {
        this.color = null;
    }

    /** The lower-case name, e.g. "dark_red". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The RGB value of a colour, null for formats and RESET. */
    public @Nullable Integer getColor() {
        return color;
    }
}
