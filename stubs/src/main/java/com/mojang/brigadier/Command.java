// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command node runs once its whole input has parsed. */
@FunctionalInterface
public interface Command<S> {
    /** Runs the command and returns its result (ChromaNames returns 1). */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
