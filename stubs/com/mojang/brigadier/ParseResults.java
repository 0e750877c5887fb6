// Stand-in for Brigadier's ParseResults: what CommandDispatcher.parse consumed and where it stopped.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final Map<String, Object> arguments;
    private final List<ParsedNode<S>> nodes;
    private final StringReader reader;
    /**
     * At most one error is kept, the first one thrown at the word where parsing stopped, where
     * Brigadier's ParseResults maps each failing node to its exception.
     */
    private final CommandSyntaxException error;

    ParseResults(S source, Map<String, Object> arguments, List<ParsedNode<S>> nodes, StringReader reader,
                 CommandSyntaxException error) {
        this.context = new CommandContext<>(source, arguments);
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
        this.nodes = List.copyOf(nodes);
        this.reader = reader;
        this.error = error;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    Map<String, Object> getArguments() {
        return arguments;
    }

    List<ParsedNode<S>> getNodes() {
        return nodes;
    }

    CommandSyntaxException getError() {
        return error;
    }

    static final class ParsedNode<S> {
        private final CommandNode<S> node;
        private final int start;

        ParsedNode(CommandNode<S> node, int start) {
            this.node = node;
            this.start = start;
        }

        CommandNode<S> getNode() {
            return node;
        }

        int getStart() {
            return start;
        }
    }
}
