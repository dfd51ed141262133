package apex.common.base;

public final class Initializers {

    private Initializers() { }

    /**
     * Computes the value on the first get and returns that same value from then on, whatever the
     * argument.
     */
    public static <R, A> Initializer<R, A> memoize(final Initializer<R, A> init) {
        return new Initializer<R, A>() {
            private boolean done;
            private R value;

            @Override
            public synchronized R get(final A arg) {
                if (!done) {
                    value = init.get(arg);
                    done = true;
                }
                return value;
            }
        };
    }

    public static <R, A> Initializer<R, A> ofInstance(final R value) {
        return arg -> value;
    }
}
