package apex.jorje.data;

public final class Identifiers {

    private Identifiers() { }

    /**
     * For names that do not come from source; the location is NONE.
     */
    public static Identifier newIdentifier(final String value) {
        return new Identifier(Locations.NONE, value);
    }

    public static Identifier newIdentifier(final Location loc, final String value) {
        return new Identifier(loc, value);
    }
}
