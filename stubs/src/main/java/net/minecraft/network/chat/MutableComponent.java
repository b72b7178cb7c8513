// Stand-in for Minecraft's mutable chat component (the game is not served here): only what ChromaNames calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

/** A component whose style and siblings can be changed in place. */
public final class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = Objects.requireNonNull(text, "text");
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getContentText() {
        return text;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling, "sibling"));
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    /** Replaces the style. */
    public MutableComponent setStyle(Style style) {
        this.style = Objects.requireNonNull(style, "style");
        return this;
    }

    /** Merges: parts set in the argument override, the others are kept. */
    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    /** Applies each formatting in turn: a colour, a format flag set true, or RESET to clear. */
    public MutableComponent withStyle(ChatFormatting... formats) {
        Style s = style;
        for (ChatFormatting f : formats) {
            s = switch (f) {
                case OBFUSCATED -> s.withObfuscated(true);
                case BOLD -> s.withBold(true);
                case STRIKETHROUGH -> s.withStrikethrough(true);
                case UNDERLINE -> s.withUnderlined(true);
                case ITALIC -> s.withItalic(true);
                case RESET -> Style.EMPTY;
                default -> s.withColor(f);
            };
        }
        return setStyle(s);
    }

    @Override
    public String toString() {
        return "literal{" + text + "}" + (style.isEmpty() ? "" : "[" + style + "]")
                + (siblings.isEmpty() ? "" : siblings.toString());
    }
}
