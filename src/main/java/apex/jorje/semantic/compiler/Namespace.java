package apex.jorje.semantic.compiler;

/**
 * Namespace prefix of a type or member. Equality is exact, so "ns" and "NS" differ.
 */
public final class Namespace {

    public static final Namespace EMPTY = new Namespace("");

    private final String name;

    private Namespace(String name) {
        this.name = name;
    }

    /**
     * A null or empty name gives EMPTY.
     */
    public static Namespace of(String name) {
        return name == null || name.isEmpty() ? EMPTY : new Namespace(name);
    }

    public static boolean isEmptyOrNull(Namespace namespace) {
        return namespace == null || namespace.name.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Namespace && name.equals(((Namespace) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
