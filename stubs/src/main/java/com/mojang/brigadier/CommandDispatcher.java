// Stand-in for Brigadier's CommandDispatcher (Brigadier is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** The command tree: registers commands, parses and runs command lines, and completes partial ones. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        ParseResults<S> results = new ParseResults<>(source, new StringReader(command));
        parseChildren(root, results);
        return results;
    }

    /** Follows the first usable child that reads the next word, one word per level. */
    private void parseChildren(CommandNode<S> node, ParseResults<S> results) {
        StringReader reader = results.getReader();
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(results.source)) {
                continue;
            }
            Object value;
            try {
                value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                results.exceptions.put(child, e);
                reader.setCursor(start);
                continue;
            }
            results.exceptions.clear();
            if (!child.isLiteral()) {
                results.arguments.put(child.getName(), value);
            }
            results.nodes.add(new ParseResults.Parsed<>(child, start, reader.getCursor()));
            if (reader.canRead(2)) { // go deeper only when a word follows the space
                reader.skip();
                parseChildren(child, results);
            }
            return;
        }
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs only the last matched node's command with the parsed arguments; Brigadier also follows
     * redirects and forks and reports results to its result consumer.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        String unknown = "Unknown or incomplete command, see below for error";
        if (reader.canRead()) {
            if (parse.exceptions.size() == 1) {
                throw parse.exceptions.values().iterator().next();
            }
            throw new CommandSyntaxException(parse.nodes.isEmpty() ? unknown : "Incorrect argument for command",
                    reader.getString(), reader.getCursor());
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(unknown, reader.getString(), reader.getCursor());
        }
        return command.run(parse.context());
    }

    /** Suggestions for the word being typed at the end of the parsed line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParseResults.Parsed<S> parsed : parse.nodes) {
            if (parsed.end() >= input.length()) { // the last word belongs to this node: complete it among its siblings
                start = parsed.start();
                break;
            }
            parent = parsed.node();
            start = parsed.end() + 1;
        }
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.canUse(parse.source)) {
                try {
                    futures.add(child.listSuggestions(parse.context(), new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException e) {
                    // a provider that cannot suggest here adds nothing
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
                .thenApply(done -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }
}
