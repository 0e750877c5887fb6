// Stand-in for Brigadier's Suggestions: a sorted list of distinct suggestions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    /**
     * Brigadier's constructor keeps the list as given; only create and merge dedupe and sort,
     * unlike here.
     */
    public Suggestions(List<Suggestion> suggestions) {
        List<Suggestion> distinct = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Suggestion suggestion : suggestions) {
            if (seen.add(suggestion.getText())) {
                distinct.add(suggestion);
            }
        }
        distinct.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(Suggestion::getText));
        this.list = Collections.unmodifiableList(distinct);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public static Suggestions empty() {
        return EMPTY;
    }
}
