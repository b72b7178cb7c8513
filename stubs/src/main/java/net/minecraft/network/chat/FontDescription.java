// Stand-in for Minecraft's font description (the game is not served here): only what ChromaNames calls.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** Which font a piece of text is drawn with. */
public interface FontDescription {
    /** The game's default font. */
    FontDescription DEFAULT = new Resource(Identifier.fromNamespaceAndPath("minecraft", "default"));

    /** A font loaded from a resource. */
    record Resource(Identifier id) implements FontDescription {
    }
}
