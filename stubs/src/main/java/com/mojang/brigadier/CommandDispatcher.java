// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContext.ParsedNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree; parses, runs and completes command lines. Tokens are separated by
 * single spaces; at each node literal children are tried before argument children.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    /** Adds a command under the root, merging it with one of the same name; returns the root's child. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    /** Walks the tree as far as the input matches. */
    public ParseResults<S> parse(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
            CommandNode<S> match = matchLiteral(node, reader);
            Object value = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (match != null) {
                    break;
                }
                if (child.getType() != null) {
                    reader.setCursor(start);
                    try {
                        Object parsed = child.getType().parse(reader);
                        if (!reader.canRead() || reader.peek() == ' ') {
                            match = child;
                            value = parsed;
                        }
                    } catch (CommandSyntaxException e) {
                        errors.put(child, e);
                    }
                }
            }
            if (match == null) {
                reader.setCursor(start);
                return new ParseResults<>(context, reader, errors);
            }
            context.addNode(match, start, reader.getCursor(), value);
            node = match;
            if (!reader.canRead(2) || reader.peek() != ' ') {
                return new ParseResults<>(context, reader, Map.of());
            }
            reader.skip();
        }
    }

    /** The literal child whose name is at the cursor, followed by a space or the end; moves past it. */
    private CommandNode<S> matchLiteral(CommandNode<S> node, StringReader reader) {
        String input = reader.getString();
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            int end = start + child.getName().length();
            if (child.getType() == null && input.startsWith(child.getName(), start)
                    && (end == input.length() || input.charAt(end) == ' ')) {
                reader.setCursor(end);
                return child;
            }
        }
        return null;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the command of the last parsed node, or throws why it cannot. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        List<ParsedNode<S>> nodes = context.getNodes();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            String message = nodes.isEmpty() ? "Unknown command" : "Incorrect argument for command";
            throw new CommandSyntaxException(message, reader.getString(), reader.getCursor());
        }
        Command<S> command = nodes.isEmpty() ? null : nodes.getLast().node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown command", reader.getString(), reader.getCursor());
        }
        return command.run(context);
    }

    /**
     * Completions for the token being typed at the end of the input: from the node before it,
     * each child offers text replacing the input from the token's start.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        String input = parse.getReader().getString();
        int cursor = parse.getReader().getCursor();
        List<ParsedNode<S>> nodes = context.getNodes();
        int count = nodes.size();
        int start = cursor;
        if (cursor == input.length() && count > 0) {
            // The last token parsed completely: it is still the one being typed.
            count--;
            start = nodes.get(count).start();
        } else if (count > 0 && nodes.get(count - 1).end() == cursor) {
            // Parsing stopped at a trailing space: a new token starts after it.
            start = cursor + 1;
        }
        CommandNode<S> parent = count == 0 ? root : nodes.get(count - 1).node();
        CommandContext<S> before = context.copyOf(count);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                futures.add(child.listSuggestions(before, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // A provider that fails offers nothing.
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
                .thenApply(done -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }
}
