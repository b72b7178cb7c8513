package me.marti.chromanames.client.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each player's prefix and suffix text, by player name.
 */
public class NameTagManager {
    private static final Map<String, String> prefixes = new ConcurrentHashMap<>();
    private static final Map<String, String> suffixes = new ConcurrentHashMap<>();

    /**
     * A null or empty text clears the tag.
     */
    public static void set(NameTagType type, String playerName, String text) {
        Map<String, String> map = (type == NameTagType.PREFIX) ? prefixes : suffixes;
        if (text == null || text.isEmpty()) {
            map.remove(playerName);
        } else {
            map.put(playerName, text);
        }
    }

    /**
     * Returns "" when the player has no such tag, never null.
     */
    public static String get(NameTagType type, String playerName) {
        Map<String, String> map = (type == NameTagType.PREFIX) ? prefixes : suffixes;
        return map.getOrDefault(playerName, "");
    }
}
