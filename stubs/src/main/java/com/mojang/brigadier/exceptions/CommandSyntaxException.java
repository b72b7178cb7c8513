// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run, with where it went wrong. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT_LENGTH = 10;

    private final String message;
    private final String input;
    private final int cursor;

    /** @param input the command line, or null; @param cursor its position, or -1 for none */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Up to ten characters before the cursor followed by "<--[HERE]", or null without input. */
    private String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int end = Math.min(input.length(), cursor);
        StringBuilder sb = new StringBuilder();
        if (end > CONTEXT_LENGTH) {
            sb.append("...");
        }
        return sb.append(input, Math.max(0, end - CONTEXT_LENGTH), end).append("<--[HERE]").toString();
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message : message + " at position " + cursor + ": " + context;
    }
}
