package me.marti.chromanames.accessor;

import net.minecraft.network.chat.Component;

/**
 * Accessor for extra data attached to GuiMessage objects.
 */
public interface GuiMessageAccessor {
    /**
     * Set / get the original message component.
     */
    void animatedText$setOriginal(Component original);
    /**
     * Each getter returns the value last passed to its paired setter; this interface defines no
     * defaults of its own.
     */
    Component animatedText$getOriginal();

    /**
     * Set / get whether this is a player message.
     */
    void animatedText$setPlayer(boolean player);
    boolean animatedText$isPlayer();

    /**
     * Set / get the name of the message sender.
     */
    void animatedText$setSenderName(String senderName);
    String animatedText$getSenderName();
}
