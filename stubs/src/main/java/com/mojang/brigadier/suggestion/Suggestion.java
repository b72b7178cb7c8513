// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier.suggestion;

/** A text that replaces the input from {@link #getStart()} to its end. */
public class Suggestion {
    private final int start;
    private final String text;

    Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    @Override
    public String toString() {
        return text;
    }
}
