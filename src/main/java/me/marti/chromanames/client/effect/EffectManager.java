/*
 * Keeps the client's text effects in static state and decides which one applies to a name, a chat
 * line or a name tag. Global name and chat effects sit beside a sync flag that makes the name
 * follow the chat effect. Per-player maps override them, and a per-player sync map makes a
 * player's name follow that player's chat override. Name tag prefix and suffix effects have their
 * own maps with no global fallback, and setters given a null effect remove the entry.
 */
package me.marti.chromanames.client.effect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.marti.chromanames.client.util.NameTagType;

public class EffectManager {
    /**
     * Read by getNameEffect only while sync is false; setSync(true) hides it without discarding
     * it, so turning sync off again brings it back.
     */
    private static TextEffect nameEffect = null;
    private static TextEffect chatEffect = null;
    /**
     * Starts true, so until a setter runs the name effect is whatever chatEffect holds, which is
     * null at first.
     */
    private static boolean sync = true;

    // Per-player overrides (thread-safe maps)
    private static final Map<String, TextEffect> playerNameEffects = new ConcurrentHashMap<>();
    private static final Map<String, TextEffect> playerChatEffects = new ConcurrentHashMap<>();
    /**
     * Holds only true values; a missing key means not synced, so players default to unsynced even
     * though the global flag starts synced.
     */
    private static final Map<String, Boolean> playerSyncMap = new ConcurrentHashMap<>();
    
    // Name Tag overrides
    private static final Map<String, TextEffect> playerPrefixEffects = new ConcurrentHashMap<>();
    private static final Map<String, TextEffect> playerSuffixEffects = new ConcurrentHashMap<>();

    public static TextEffect getNameEffect() {
        return sync ? chatEffect : nameEffect;
    }
    public static TextEffect getChatEffect() {
        return chatEffect;
    }

    public static void setNameEffect(TextEffect nameEffect) {
        EffectManager.nameEffect = nameEffect;
        EffectManager.sync = false;
    }
    public static void setChatEffect(TextEffect chatEffect) {
        EffectManager.chatEffect = chatEffect;
        EffectManager.sync = false;
    }
    public static void setSyncEffect(TextEffect effect) {
        EffectManager.nameEffect = effect;
        EffectManager.chatEffect = effect;
        EffectManager.sync = true;
    }

    public static void setSync(boolean sync) {
        EffectManager.sync = sync;
    }
    public static boolean isSync() {
        return sync;
    }

    // === Per-player setters ===

    public static void setPlayerNameEffect(String name, TextEffect effect) {
        // ConcurrentHashMap rejects null values, so a null effect clears the override instead of
        // being stored.
        if (effect == null) {
            playerNameEffects.remove(name);
        } else {
            playerNameEffects.put(name, effect);
        }
    }

    public static void setPlayerChatEffect(String name, TextEffect effect) {
        if (effect == null) {
            playerChatEffects.remove(name);
        } else {
            playerChatEffects.put(name, effect);
        }
    }

    public static void setPlayerSync(String name, boolean sync) {
        if (sync) {
            playerSyncMap.put(name, true);
        } else {
            playerSyncMap.remove(name);
        }
    }

    // === Per-player getters ===

    /**
     * Get the name effect for a specific player.
     * If the player is synced: player-specific chatEffect → global name effect.
     * Otherwise: player-specific nameEffect → global name effect.
     */
    public static TextEffect getNameEffectFor(String playerName) {
        boolean playerSync = playerSyncMap.getOrDefault(playerName, false);
        if (playerSync) {
            TextEffect chat = playerChatEffects.get(playerName);
            if (chat != null) return chat;
            // getNameEffect itself honours the global sync flag, so a synced player with no chat
            // override gets the global chat effect while global sync is on, and the global name
            // effect while it is off.
            return getNameEffect(); // global fallback
        } else {
            TextEffect name = playerNameEffects.get(playerName);
            if (name != null) return name;
            return getNameEffect(); // global fallback
        }
    }

    /**
     * Get the chat effect for a specific player.
     */
    public static TextEffect getChatEffectFor(String playerName) {
        TextEffect chat = playerChatEffects.get(playerName);
        return chat != null ? chat : getChatEffect();
    }

    /**
     * Clear all per-player overrides. Name tag overrides are kept.
     */
    public static void clearAll() {
        // The global effects and the global sync flag are left as they are.
        playerNameEffects.clear();
        playerChatEffects.clear();
        playerSyncMap.clear();
    }

    // === Name Tag Setters/Getters ===

    public static void setPlayerNameTagEffect(NameTagType type, String playerName, TextEffect effect) {
        // Any type other than PREFIX, null included, selects the suffix map;
        // getPlayerNameTagEffect picks its map the same way, so the two stay paired.
        Map<String, TextEffect> map = (type == NameTagType.PREFIX) ? playerPrefixEffects : playerSuffixEffects;
        if (effect == null) {
            map.remove(playerName);
        } else {
            map.put(playerName, effect);
        }
    }

    public static TextEffect getPlayerNameTagEffect(NameTagType type, String playerName) {
        Map<String, TextEffect> map = (type == NameTagType.PREFIX) ? playerPrefixEffects : playerSuffixEffects;
        // Returns null when no override is set; there is no global fallback here.
        return map.get(playerName);
    }

}
