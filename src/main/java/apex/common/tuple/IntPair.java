/*
 * Immutable int pair with value equality, created only through tuple, so it can serve as a map
 * key.
 */
package apex.common.tuple;

/**
 * An immutable pair of ints, equal to any pair with the same two values.
 */
public final class IntPair {

    private final int first;
    private final int second;

    private IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }

    public static IntPair tuple(final int first, final int second) {
        return new IntPair(first, second);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof IntPair && ((IntPair) o).first == first && ((IntPair) o).second == second;
    }

    @Override
    public int hashCode() {
        // Combines both values as 31 * first + second. For example (1, 2) hashes to 33, as does
        // (0, 33), and equals still tells the two apart.
        return 31 * first + second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
