package apex.jorje.data.soql;

import apex.jorje.data.Identifier;

/**
 * A field named in a database statement, such as the external id of an upsert.
 */
public final class FieldIdentifier {
    public final Identifier field;

    public FieldIdentifier(final Identifier field) {
        this.field = field;
    }
}
