package apex.jorje.semantic.common.iterator;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class EqualPairIterator {

    private EqualPairIterator() { }

    /**
     * Pairs the elements at each index of two lists of the same size; lists of different sizes are
     * refused with IllegalArgumentException.
     */
    public static <L, R> Iterable<Pair<L, R>> iterable(final List<L> left, final List<R> right) {
        Preconditions.checkArgument(left.size() == right.size(), "lists differ in size");
        return () -> {
            final ImmutableList.Builder<Pair<L, R>> builder = ImmutableList.builder();
            for (int i = 0; i < left.size(); i++) {
                builder.add(new Pair<>(left.get(i), right.get(i)));
            }
            return builder.build().iterator();
        };
    }
}
