/*
 * Thin wrappers over Guava's ImmutableList: arrays and lists are copied into immutable lists, and
 * concatList builds a two-element list; ImmutableList rejects null elements, so a null throws.
 */
package com.google.common.collect;

import java.util.List;

/**
 * Project helpers for immutable lists (not part of Guava).
 */
public final class MoreLists {

    private MoreLists() { }

    @SafeVarargs
    public static <T> List<T> asImmutableList(final T... items) {
        return ImmutableList.copyOf(items);
    }

    public static <T> List<T> toImmutableList(final List<T> list) {
        return ImmutableList.copyOf(list);
    }

    public static <T> List<T> concatList(final T a, final T b) {
        return ImmutableList.of(a, b);
    }
}
