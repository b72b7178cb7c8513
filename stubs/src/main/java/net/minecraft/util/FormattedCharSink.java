// Stand-in for Minecraft's styled character consumer (the game is not served here): only what ChromaNames calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives styled code points one at a time. */
@FunctionalInterface
public interface FormattedCharSink {
    /** Returns false to stop the walk. */
    boolean accept(int index, Style style, int codePoint);
}
