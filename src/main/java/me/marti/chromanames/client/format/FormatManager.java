package me.marti.chromanames.client.format;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.marti.chromanames.client.util.NameTagType;

import net.minecraft.network.chat.Style;

/**
 * Process-wide style registry. Per-player maps are concurrent, so their reads and writes need no
 * extra locking.
 */
public class FormatManager {

    // Global fallback styles (used when no per-player override is set)
    private static Style chatStyle = Style.EMPTY;
    private static Style nameStyle = Style.EMPTY;
    /**
     * True only after setSyncStyle, which gives both global fields the same style. Either single
     * global setter clears it.
     */
    private static boolean sync = false;

    // Per-player style overrides: username -> Style
    private static final Map<String, Style> chatStyles = new ConcurrentHashMap<>();
    private static final Map<String, Style> nameStyles = new ConcurrentHashMap<>();

    private static final Map<String, Style> prefixStyles = new ConcurrentHashMap<>();
    private static final Map<String, Style> suffixStyles = new ConcurrentHashMap<>();

    // --- Global style methods ---

    public static Style getChatStyle() {
        // While sync is set both fields are equal, so reading the other field returns the same
        // style.
        return sync ? nameStyle : chatStyle;
    }

    public static Style getNameStyle() {
        return sync ? chatStyle : nameStyle;
    }

    public static void setChatStyle(Style style) {
        chatStyle = style;
        sync = false;
    }

    public static void setNameStyle(Style style) {
        nameStyle = style;
        sync = false;
    }

    public static void setSyncStyle(Style style) {
        chatStyle = style;
        nameStyle = style;
        sync = true;
    }

    // --- Per-player style methods (a null style removes the override) ---

    public static void setPlayerChatStyle(String playerName, Style style) {
        if (style == null) {
            chatStyles.remove(playerName);
        } else {
            chatStyles.put(playerName, style);
        }
    }

    public static void setPlayerNameStyle(String playerName, Style style) {
        if (style == null) {
            nameStyles.remove(playerName);
        } else {
            nameStyles.put(playerName, style);
        }
    }

    /**
     * Keeps the player's chat and name overrides identical, and null clears both. The global sync
     * flag is left untouched.
     */
    public static void setPlayerSyncStyle(String playerName, Style style) {
        if (style == null) {
            chatStyles.remove(playerName);
            nameStyles.remove(playerName);
        } else {
            chatStyles.put(playerName, style);
            nameStyles.put(playerName, style);
        }
    }

    /**
     * Get the chat style for a player. Returns per-player override if set,
     * otherwise falls back to the global style.
     */
    public static Style getChatStyleFor(String playerName) {
        // A per-player override wins even while global sync is set.
        Style s = chatStyles.get(playerName);
        if (s != null) {
            return s;
        }
        return sync ? nameStyle : chatStyle;
    }

    /**
     * Get the name style for a player. Returns per-player override if set,
     * otherwise falls back to the global style.
     */
    public static Style getNameStyleFor(String playerName) {
        Style s = nameStyles.get(playerName);
        if (s != null) {
            return s;
        }
        return sync ? chatStyle : nameStyle;
    }

    public static void setPlayerNameTagStyle(NameTagType type, String playerName, Style style) {
        // Any type other than PREFIX, including null, selects the suffix map.
        Map<String, Style> map = (type == NameTagType.PREFIX) ? prefixStyles : suffixStyles;
        if (style == null) {
            map.remove(playerName);
        } else {
            map.put(playerName, style);
        }
    }

    /**
     * Get the prefix or suffix style for a player. Returns per-player override if set,
     * otherwise {@link Style#EMPTY}.
     */
    public static Style getPlayerNameTagStyle(NameTagType type, String playerName) {
        Map<String, Style> map = (type == NameTagType.PREFIX) ? prefixStyles : suffixStyles;
        Style s = map.get(playerName);
        // Unlike chat and name lookups, there is no fallback to the global styles here.
        return (s != null) ? s : Style.EMPTY;
    }
}
