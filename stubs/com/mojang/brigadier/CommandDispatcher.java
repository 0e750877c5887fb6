// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses, executes and suggests.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String TRAILING = "Expected whitespace to end one argument, but found trailing data";

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandDispatcher() {
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<ParseResults.ParsedNode<S>> nodes = new ArrayList<>();
        CommandSyntaxException error = null;
        CommandNode<S> current = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            int end = input.indexOf(' ', start);
            String word = input.substring(start, end < 0 ? input.length() : end);
            CommandNode<S> matched = null;
            CommandNode<S> literal = current.getChild(word);
            // A literal that matches the word but fails its requirement falls back to the argument
            // children here; Brigadier considers only that literal, so nothing would match.
            if (literal != null && literal.isLiteral() && literal.canUse(source)) {
                reader.setCursor(start + word.length());
                matched = literal;
            } else {
                CommandSyntaxException firstError = null;
                for (CommandNode<S> child : current.getChildren()) {
                    if (child.isLiteral() || !child.canUse(source)) {
                        continue;
                    }
                    // The first argument child that parses wins and later ones are not tried,
                    // whereas Brigadier parses every candidate and prefers one that reads the
                    // whole input without errors.
                    reader.setCursor(start);
                    try {
                        Object value = child.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException(TRAILING);
                        }
                        arguments.put(child.getName(), value);
                        matched = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (firstError == null) {
                            firstError = e;
                        }
                    }
                }
                if (matched == null) {
                    error = firstError;
                }
            }
            if (matched == null) {
                reader.setCursor(start);
                break;
            }
            nodes.add(new ParseResults.ParsedNode<>(matched, start));
            current = matched;
            // Brigadier skips the separator only when at least one more character follows it, so
            // 'cmd ' leaves a trailing space unread and fails to execute; this stub consumes that
            // space and runs cmd.
            if (!reader.canRead()) {
                break;
            }
            reader.skip();
        }
        return new ParseResults<>(source, arguments, nodes, reader, error);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            throw parse.getError() != null ? parse.getError() : new CommandSyntaxException(UNKNOWN);
        }
        List<ParseResults.ParsedNode<S>> nodes = parse.getNodes();
        if (nodes.isEmpty()) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        Command<S> command = nodes.get(nodes.size() - 1).getNode().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return command.run(parse.getContext());
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        List<ParseResults.ParsedNode<S>> nodes = parse.getNodes();
        StringReader reader = parse.getReader();
        String input = reader.getString();
        S source = parse.getContext().getSource();
        Map<String, Object> arguments = new LinkedHashMap<>(parse.getArguments());
        CommandNode<S> parent;
        int start;
        if (!reader.canRead() && !nodes.isEmpty() && !input.endsWith(" ")) {
            ParseResults.ParsedNode<S> last = nodes.get(nodes.size() - 1);
            parent = nodes.size() >= 2 ? nodes.get(nodes.size() - 2).getNode() : root;
            start = last.getStart();
            if (!last.getNode().isLiteral()) {
                arguments.remove(last.getNode().getName());
            }
        } else {
            parent = nodes.isEmpty() ? root : nodes.get(nodes.size() - 1).getNode();
            start = reader.getCursor();
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);

        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child.isLiteral()) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                    builder.suggest(child.getName());
                }
                futures.add(builder.buildFuture());
            } else if (child.getCustomSuggestions() != null) {
                SuggestionProvider<S> provider = child.getCustomSuggestions();
                try {
                    futures.add(provider.getSuggestions(context, builder));
                } catch (CommandSyntaxException e) {
                    // a provider that cannot suggest contributes nothing
                }
            } else {
                futures.add(child.getType().listSuggestions(context, builder));
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(ignored -> {
            List<Suggestion> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.addAll(future.join().getList());
            }
            return new Suggestions(all);
        });
    }
}
