package com.google.common.collect;

import java.util.Map;
import java.util.TreeMap;

/**
 * Project helpers for maps with case-insensitive String keys (not part of Guava).
 */
public final class MoreMaps {

    private MoreMaps() { }

    public static <V> Map<String, V> newCaseInsensitiveMap() {
        return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Keys that differ only in case are rejected with IllegalArgumentException.
     */
    public static <V> Map<String, V> toImmutableCaseInsensitiveMap(final ImmutableMap<String, V> map) {
        return ImmutableSortedMap.copyOf(map, String.CASE_INSENSITIVE_ORDER);
    }
}
