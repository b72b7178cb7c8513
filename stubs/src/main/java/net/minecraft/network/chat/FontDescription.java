// Stand-in for Minecraft's font description (the game is not served here): only what ChromaNames calls.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** Which font a piece of text is drawn with. */
public interface FontDescription {
    /** A font loaded from a resource. */
    record Resource(Identifier id) implements FontDescription {
    }
}
