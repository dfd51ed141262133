/*
 * Gets the first element of an iterable. One overload throws when the iterable is empty, and the
 * other falls back to a given default.
 */
package apex.common.collect;

import com.google.common.collect.Iterables;

public final class MoreIterables {

    private MoreIterables() { }

    /**
     * Throws NoSuchElementException on an empty iterable.
     */
    public static <T> T getFirst(final Iterable<T> it) {
        return it.iterator().next();
    }

    public static <T> T getFirst(final Iterable<? extends T> it, final T defaultValue) {
        return Iterables.getFirst(it, defaultValue);
    }
}
