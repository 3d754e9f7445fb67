// Stand-in for Brigadier's Suggestions (Brigadier is not served here).
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;

/** A sorted list of completions without duplicates. */
public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = list; }

    public List<Suggestion> getList() { return list; }

    public static Suggestions merge(Collection<Suggestions> all) {
        return new Suggestions(all.stream().flatMap(s -> s.list.stream()).map(Suggestion::getText)
                .distinct().sorted().map(Suggestion::new).toList());
    }
}
