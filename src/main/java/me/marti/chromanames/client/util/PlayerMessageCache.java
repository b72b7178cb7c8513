/*
 * Keeps one flag per FormattedCharSequence in a synchronized map with weak keys, so an entry
 * disappears once its line is otherwise unreachable.
 */
package me.marti.chromanames.client.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.FormattedCharSequence;

/**
 * Tracks whether chat lines originated from player messages.
 */
public final class PlayerMessageCache {
    private static final Map<FormattedCharSequence, Boolean> CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private PlayerMessageCache() {
    }

    public static void put(FormattedCharSequence line, boolean isPlayer) {
        // Null lines are skipped, so nothing is stored for them.
        if (line != null) {
            CACHE.put(line, isPlayer);
        }
    }

    public static boolean isPlayer(FormattedCharSequence line) {
        // Lines never recorded, or already collected, read as false because get returns null.
        return Boolean.TRUE.equals(CACHE.get(line));
    }
}
