/*
 * Keeps plain prefix and suffix text per player name in two static concurrent maps that the whole
 * process shares. Unlike the setters that store effect and format JSON, these setters treat an
 * empty string as well as null as removal. The getters return live read-only views, and clearAll
 * wipes both maps for one player.
 */
package me.marti.chromanames.server;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerNameTagStorage {
    private static final Map<String, String> PREFIXES = new ConcurrentHashMap<>();
    private static final Map<String, String> SUFFIXES = new ConcurrentHashMap<>();

    public static void setPrefix(String playerName, String prefix) {
        // For example, setting a player's prefix to an empty string deletes the entry instead of
        // storing it. As a result, no empty value ever reaches this map through this setter.
        if (prefix == null || prefix.isEmpty()) {
            PREFIXES.remove(playerName);
        } else {
            PREFIXES.put(playerName, prefix);
        }
    }

    public static void removePrefix(String playerName) {
        PREFIXES.remove(playerName);
    }

    public static Map<String, String> getAllPrefixes() {
        return Collections.unmodifiableMap(PREFIXES);
    }

    public static void setSuffix(String playerName, String suffix) {
        // This applies the same rule as setPrefix: both null and an empty suffix clear the stored
        // entry.
        if (suffix == null || suffix.isEmpty()) {
            SUFFIXES.remove(playerName);
        } else {
            SUFFIXES.put(playerName, suffix);
        }
    }

    public static void removeSuffix(String playerName) {
        SUFFIXES.remove(playerName);
    }

    public static Map<String, String> getAllSuffixes() {
        return Collections.unmodifiableMap(SUFFIXES);
    }

    /**
     * Clears both the prefix and the suffix for the player. Each removal is independent, and a
     * missing entry is a no-op.
     */
    public static void clearAll(String playerName) {
        PREFIXES.remove(playerName);
        SUFFIXES.remove(playerName);
    }

}
