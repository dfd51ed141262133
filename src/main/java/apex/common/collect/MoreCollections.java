package apex.common.collect;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

public final class MoreCollections {

    private MoreCollections() { }

    /**
     * An immutable copy holding first, then rest in its order.
     */
    public static <T> Collection<T> prependCollection(final T first, final Collection<T> rest) {
        return ImmutableList.<T>builder().add(first).addAll(rest).build();
    }
}
