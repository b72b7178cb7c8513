package me.marti.chromanames.server;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory server-side storage mapping player names to their format JSON
 * for names, chat, prefixes and suffixes.
 */
public class ServerFormatStorage {
    /**
     * Each map holds at most one format JSON per player name, and a later set replaces the earlier
     * value.
     */
    private static final Map<String, String> NAME_FORMATS = new ConcurrentHashMap<>();
    private static final Map<String, String> CHAT_FORMATS = new ConcurrentHashMap<>();
    private static final Map<String, String> PREFIX_FORMATS = new ConcurrentHashMap<>();
    private static final Map<String, String> SUFFIX_FORMATS = new ConcurrentHashMap<>();

    /**
     * Passing null clears the player's name format, because a ConcurrentHashMap cannot hold a null
     * value. An empty string is kept as a real entry. The chat, prefix and suffix setters below
     * behave identically on their own maps.
     */
    public static void setNameFormat(String playerName, String json) {
        if (json == null) {
            NAME_FORMATS.remove(playerName);
        } else {
            NAME_FORMATS.put(playerName, json);
        }
    }

    /**
     * This has the same effect as setNameFormat with null. A null player name throws, because
     * ConcurrentHashMap forbids null keys.
     */
    public static void removeNameFormat(String playerName) {
        NAME_FORMATS.remove(playerName);
    }

    /**
     * The view is live and read-only: it reflects later puts and removals, and any attempt to
     * modify it throws UnsupportedOperationException. Iterating it while another thread writes
     * does not throw ConcurrentModificationException, since ConcurrentHashMap iterators are weakly
     * consistent.
     */
    public static Map<String, String> getAllNames() {
        return Collections.unmodifiableMap(NAME_FORMATS);
    }

    public static void setChatFormat(String playerName, String json) {
        if (json == null) {
            CHAT_FORMATS.remove(playerName);
        } else {
            CHAT_FORMATS.put(playerName, json);
        }
    }

    public static void removeChatFormat(String playerName) {
        CHAT_FORMATS.remove(playerName);
    }

    public static Map<String, String> getAllChats() {
        return Collections.unmodifiableMap(CHAT_FORMATS);
    }

    public static void setPrefixFormat(String playerName, String json) {
        if (json == null) {
            PREFIX_FORMATS.remove(playerName);
        } else {
            PREFIX_FORMATS.put(playerName, json);
        }
    }

    public static void removePrefixFormat(String playerName) {
        PREFIX_FORMATS.remove(playerName);
    }

    public static Map<String, String> getAllPrefixes() {
        return Collections.unmodifiableMap(PREFIX_FORMATS);
    }

    public static void setSuffixFormat(String playerName, String json) {
        if (json == null) {
            SUFFIX_FORMATS.remove(playerName);
        } else {
            SUFFIX_FORMATS.put(playerName, json);
        }
    }

    public static void removeSuffixFormat(String playerName) {
        SUFFIX_FORMATS.remove(playerName);
    }

    public static Map<String, String> getAllSuffixes() {
        return Collections.unmodifiableMap(SUFFIX_FORMATS);
    }

    /**
     * Removes the player from the name, chat, prefix and suffix maps in turn. Missing entries are
     * simply skipped. The steps are not atomic as a group, so readers may observe a partly cleared
     * state in between.
     */
    public static void clearAll(String playerName) {
        NAME_FORMATS.remove(playerName);
        CHAT_FORMATS.remove(playerName);
        PREFIX_FORMATS.remove(playerName);
        SUFFIX_FORMATS.remove(playerName);
    }
}
