/*
 * Renders chat and name text by running a text effect over it, when one is set, and then applying
 * a style. The chat and name methods use the global effect and style. The per-player methods look
 * up that player's effect and style and pass both to the shared apply helper.
 */
package me.marti.chromanames.client.util;

import me.marti.chromanames.client.effect.EffectManager;
import me.marti.chromanames.client.effect.TextEffect;
import me.marti.chromanames.client.format.FormatManager;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class AnimatedTextUtil {
    public static Component applyChat(Component text) {
        TextEffect effect = EffectManager.getChatEffect();
        Component animated = (effect != null) ? effect.apply(text) : text;
        return ((MutableComponent) animated).withStyle(FormatManager.getChatStyle());
    }

    public static Component applyName(Component text) {
        TextEffect effect = EffectManager.getNameEffect();
        Component animated = (effect != null) ? effect.apply(text) : text;
        return ((MutableComponent) animated).withStyle(FormatManager.getNameStyle());
    }

    /**
     * The same as applyChat and applyName, with the given player's own effect and style; they fall
     * back to the global ones.
     */
    public static Component applyChatForPlayer(String playerName, Component text) {
        return apply(EffectManager.getChatEffectFor(playerName), FormatManager.getChatStyleFor(playerName), text);
    }

    public static Component applyNameForPlayer(String playerName, Component text) {
        return apply(EffectManager.getNameEffectFor(playerName), FormatManager.getNameStyleFor(playerName), text);
    }

    public static Component applyNameTagForPlayer(NameTagType type, String playerName, Component text) {
        return apply(EffectManager.getPlayerNameTagEffect(type, playerName), FormatManager.getPlayerNameTagStyle(type, playerName), text);
    }

    /**
     * A null effect leaves the text as it is. In both cases the result is cast to
     * MutableComponent, so the effect's output, or the input text, must be mutable. withStyle then
     * restyles that same component and returns it.
     */
    private static Component apply(TextEffect effect, Style style, Component text) {
        Component animated = (effect != null) ? effect.apply(text) : text;
        return ((MutableComponent) animated).withStyle(style);
    }
}
