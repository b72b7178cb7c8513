/*
 * Lets a chat line object store and return its original Component.
 */
package me.marti.chromanames.accessor;

import net.minecraft.network.chat.Component;

public interface ChatHudLineAccessor {
    void animatedText$setOriginal(Component original);
    Component animatedText$getOriginal();
}
