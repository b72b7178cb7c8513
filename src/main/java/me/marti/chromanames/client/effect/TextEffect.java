/*
 * Defines a transform that takes a chat Component and returns a Component.
 */
package me.marti.chromanames.client.effect;

import net.minecraft.network.chat.Component;

public interface TextEffect {
    Component apply(Component text);
}
