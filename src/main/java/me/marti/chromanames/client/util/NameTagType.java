package me.marti.chromanames.client.util;

/**
 * The two name tags a player can wear around the name in chat.
 */
public enum NameTagType {
    PREFIX,
    SUFFIX
}
