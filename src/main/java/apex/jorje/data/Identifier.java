package apex.jorje.data;

/**
 * A name as written in source, with its location.
 */
public final class Identifier {

    private final Location loc;
    private final String value;

    Identifier(final Location loc, final String value) {
        this.loc = loc;
        this.value = value;
    }

    public Location getLoc() {
        return loc;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
