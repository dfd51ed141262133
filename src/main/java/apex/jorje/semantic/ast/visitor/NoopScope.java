package apex.jorje.semantic.ast.visitor;

/**
 * A scope that carries nothing, for traversals that need no state.
 */
public final class NoopScope implements Scope {
    private static final NoopScope INSTANCE = new NoopScope();

    private NoopScope() {}

    public static NoopScope get() {
        return INSTANCE;
    }
}
