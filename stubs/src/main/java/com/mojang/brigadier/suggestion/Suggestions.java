// Stand-in for Mojang's Brigadier (not served here): only what ChromaNames calls.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

/** A sorted list of suggestions without duplicates. */
public class Suggestions {
    private static final Comparator<Suggestion> ORDER = Comparator
            .comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(Suggestion::getText)
            .thenComparingInt(Suggestion::getStart);
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    Suggestions(Collection<Suggestion> suggestions) {
        TreeSet<Suggestion> sorted = new TreeSet<>(ORDER);
        sorted.addAll(suggestions);
        this.list = List.copyOf(sorted);
    }

    /** The suggestions, sorted by text. */
    public List<Suggestion> getList() {
        return list;
    }

    /** An already completed future of no suggestions. */
    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** All suggestions of {@code all} in one sorted list; each keeps its own start. */
    public static Suggestions merge(Collection<Suggestions> all) {
        TreeSet<Suggestion> merged = new TreeSet<>(ORDER);
        for (Suggestions suggestions : all) {
            merged.addAll(suggestions.list);
        }
        return new Suggestions(merged);
    }
}
