package me.marti.chromanames.accessor;

import net.minecraft.class_2561;

/**
 * Stores and returns an original value under animatedText$-prefixed names.
 */
public interface ChatHudLineAccessor {
    void animatedText$setOriginal(class_2561 original);
    class_2561 animatedText$getOriginal();
}
