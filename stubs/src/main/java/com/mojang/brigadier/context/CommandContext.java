// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The source and the nodes and argument values parsed so far. */
public class CommandContext<S> {
    /** A node matched while parsing, the input range it covers and its value (null for literals). */
    public record ParsedNode<S>(CommandNode<S> node, int start, int end, Object value) {
    }

    private final S source;
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    /** The value parsed for the named argument. */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return clazz.cast(arguments.get(name));
    }

    /** Records a matched node; an argument node's value is stored under its name. */
    public void addNode(CommandNode<S> node, int start, int end, Object value) {
        nodes.add(new ParsedNode<>(node, start, end, value));
        if (node.getType() != null) {
            arguments.put(node.getName(), value);
        }
    }

    /** The matched nodes in input order. */
    public List<ParsedNode<S>> getNodes() {
        return List.copyOf(nodes);
    }

    /** A context holding only the first {@code count} matched nodes. */
    public CommandContext<S> copyOf(int count) {
        CommandContext<S> copy = new CommandContext<>(source);
        for (ParsedNode<S> parsed : nodes.subList(0, count)) {
            copy.addNode(parsed.node(), parsed.start(), parsed.end(), parsed.value());
        }
        return copy;
    }
}
