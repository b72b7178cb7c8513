// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** A literal (no type), an argument (with a type) or the root (empty name, no type). */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestionProvider;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command,
            SuggestionProvider<S> suggestionProvider) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.suggestionProvider = suggestionProvider;
    }

    public String getName() {
        return name;
    }

    /** The argument's type, or null for a literal or the root. */
    public ArgumentType<?> getType() {
        return type;
    }

    /** What runs when the input ends at this node, or null. */
    public Command<S> getCommand() {
        return command;
    }

    /** The children in the order they were added. */
    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds a child, or merges it into the existing child of the same name. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        for (CommandNode<S> child : node.children.values()) {
            existing.addChild(child);
        }
        if (node.command != null) {
            existing.command = node.command;
        }
    }

    /**
     * Suggestions for this node at the builder's start: a literal offers its name when it starts
     * with the typed text (ignoring case); an argument asks its provider, else its type.
     */
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        if (type == null) {
            if (name.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) {
                builder.suggest(name);
            }
            return builder.buildFuture();
        }
        if (suggestionProvider != null) {
            return suggestionProvider.getSuggestions(context, builder);
        }
        return type.listSuggestions(context, builder);
    }
}
