package apex.jorje.semantic.symbol.type;

/**
 * A modifier keyword or an annotation, compared by identity.
 */
public final class ModifierTypeInfo {
    private final String name;

    ModifierTypeInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
