/*
 * Keeps each player's effect JSON in four static maps keyed by player name, one each for name,
 * chat, prefix and suffix effects. The maps are ConcurrentHashMaps shared process-wide, so any
 * thread may read or write them without external locking. Setters treat null as removal. The
 * remove methods and clearAll delete entries directly, and the getAll methods expose read-only
 * live views.
 */
package me.marti.chromanames.server;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerEffectStorage {
    private static final Map<String, String> NAME_EFFECTS = new ConcurrentHashMap<>();
    private static final Map<String, String> CHAT_EFFECTS = new ConcurrentHashMap<>();
    private static final Map<String, String> PREFIX_EFFECTS = new ConcurrentHashMap<>();
    private static final Map<String, String> SUFFIX_EFFECTS = new ConcurrentHashMap<>();

    /**
     * A null json removes the entry instead of storing it, because ConcurrentHashMap rejects null
     * values and put would throw. An empty string, by contrast, is stored as is. The prefix, chat
     * and suffix setters follow the same rule.
     */
    public static void setNameEffect(String playerName, String json) {
        if (json == null) {
            NAME_EFFECTS.remove(playerName);
        } else {
            NAME_EFFECTS.put(playerName, json);
        }
    }

    /**
     * Removing a name that has no entry does nothing. A null player name throws
     * NullPointerException, because ConcurrentHashMap allows no null keys.
     */
    public static void removeNameEffect(String playerName) {
        NAME_EFFECTS.remove(playerName);
    }

    /**
     * This returns an unmodifiable view over the live map, not a copy. Later sets and removals
     * show through it, while callers cannot add or remove entries through it.
     */
    public static Map<String, String> getAllNames() {
        return Collections.unmodifiableMap(NAME_EFFECTS);
    }

    public static void setChatEffect(String playerName, String json) {
        if (json == null) {
            CHAT_EFFECTS.remove(playerName);
        } else {
            CHAT_EFFECTS.put(playerName, json);
        }
    }

    public static void removeChatEffect(String playerName) {
        CHAT_EFFECTS.remove(playerName);
    }

    public static Map<String, String> getAllChats() {
        return Collections.unmodifiableMap(CHAT_EFFECTS);
    }

    public static void setPrefixEffect(String playerName, String json) {
        if (json == null) {
            PREFIX_EFFECTS.remove(playerName);
        } else {
            PREFIX_EFFECTS.put(playerName, json);
        }
    }

    public static void removePrefixEffect(String playerName) {
        PREFIX_EFFECTS.remove(playerName);
    }

    public static Map<String, String> getAllPrefixes() {
        return Collections.unmodifiableMap(PREFIX_EFFECTS);
    }

    public static void setSuffixEffect(String playerName, String json) {
        if (json == null) {
            SUFFIX_EFFECTS.remove(playerName);
        } else {
            SUFFIX_EFFECTS.put(playerName, json);
        }
    }

    public static void removeSuffixEffect(String playerName) {
        SUFFIX_EFFECTS.remove(playerName);
    }

    public static Map<String, String> getAllSuffixes() {
        return Collections.unmodifiableMap(SUFFIX_EFFECTS);
    }

    /**
     * Drops the player from all four maps, and a map without that name is left unchanged. The four
     * removals are separate steps, so a concurrent reader may briefly see some maps cleared and
     * others not.
     */
    public static void clearAll(String playerName) {
        NAME_EFFECTS.remove(playerName);
        CHAT_EFFECTS.remove(playerName);
        PREFIX_EFFECTS.remove(playerName);
        SUFFIX_EFFECTS.remove(playerName);
    }
}
