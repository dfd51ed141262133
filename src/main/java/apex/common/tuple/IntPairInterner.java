package apex.common.tuple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * Keeps one object per pair of ints, made by the factory on the first request for that pair.
 */
public final class IntPairInterner<T> {

    private final Map<IntPair, T> values = new ConcurrentHashMap<>();
    private final BiFunction<Integer, Integer, T> factory;

    public IntPairInterner(final BiFunction<Integer, Integer, T> factory) {
        this.factory = factory;
    }

    public T intern(final int a, final int b) {
        return values.computeIfAbsent(IntPair.tuple(a, b), pair -> factory.apply(a, b));
    }
}
