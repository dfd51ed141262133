package apex.common.base;

/**
 * Produces a value for an argument, such as the method table of a type.
 */
@FunctionalInterface
public interface Initializer<R, A> {
    R get(A arg);
}
