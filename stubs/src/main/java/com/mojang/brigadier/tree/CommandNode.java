// Stand-in for Brigadier's CommandNode (Brigadier is not served here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** One node of the command tree: a literal word (no type) or a typed argument; the root is a nameless literal. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions,
            Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }
    public boolean isLiteral() { return type == null; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child with a name already present is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.putIfAbsent(node.name, node);
        if (existing != null) {
            existing.command = node.command != null ? node.command : existing.command;
            node.children.values().forEach(existing::addChild);
        }
    }

    /** The children worth trying at the reader: the literal named by the next word, else every argument. */
    public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
        String input = reader.getString();
        int end = input.indexOf(' ', reader.getCursor());
        CommandNode<S> literal = children.get(input.substring(reader.getCursor(), end < 0 ? input.length() : end));
        return literal != null && literal.isLiteral() ? List.of(literal)
                : children.values().stream().filter(child -> !child.isLiteral()).toList();
    }

    /** Reads this node's word (a literal was already matched by getRelevantNodes); returns the argument value. */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (isLiteral()) {
            reader.setCursor(reader.getCursor() + name.length());
            return name;
        }
        return type.parse(reader);
    }

    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context,
            SuggestionsBuilder builder) throws CommandSyntaxException {
        if (isLiteral()) {
            if (name.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(name);
            }
            return builder.buildFuture();
        }
        return suggestions != null ? suggestions.getSuggestions(context, builder) : builder.buildFuture();
    }
}
