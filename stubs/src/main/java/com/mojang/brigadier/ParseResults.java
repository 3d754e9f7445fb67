// Stand-in for Brigadier's ParseResults (Brigadier is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The outcome of parsing one command line: the nodes matched, their arguments, and where it stopped. */
public class ParseResults<S> {
    record Parsed<S>(CommandNode<S> node, int start, int end) {}

    final S source;
    final List<Parsed<S>> nodes = new ArrayList<>();
    final Map<String, Object> arguments = new HashMap<>();
    /** Errors of the nodes tried where parsing stopped. */
    final Map<CommandNode<S>, CommandSyntaxException> exceptions = new LinkedHashMap<>();
    private final StringReader reader;

    ParseResults(S source, StringReader reader) {
        this.source = source;
        this.reader = reader;
    }

    /** The reader, left where parsing stopped; anything still readable was not understood. */
    public StringReader getReader() { return reader; }

    CommandContext<S> context() {
        return new CommandContext<>(source, new HashMap<>(arguments));
    }
}
