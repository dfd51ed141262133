/*
 * Immutable holder of one element from each of two lists; the package-private constructor keeps
 * creation inside this package.
 */
package apex.jorje.semantic.common.iterator;

public final class Pair<L, R> {

    private final L left;
    private final R right;

    Pair(final L left, final R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }
}
