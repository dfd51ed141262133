package apex.jorje.semantic.common.iterator;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.stream.IntStream;

public final class EqualPairIterator {

    private EqualPairIterator() { }

    /**
     * Pairs the elements at each index of two lists of the same size; lists of different sizes are
     * refused with IllegalArgumentException.
     */
    public static <L, R> Iterable<Pair<L, R>> iterable(final List<L> left, final List<R> right) {
        Preconditions.checkArgument(left.size() == right.size(), "lists differ in size");
        return () -> IntStream.range(0, left.size()).mapToObj(i -> new Pair<>(left.get(i), right.get(i))).iterator();
    }
}
