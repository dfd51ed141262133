package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

/**
 * A parameter as written in source: its type and its name.
 */
public final class ParameterRef {
    public final TypeRef type;
    public final Identifier name;

    public ParameterRef(final TypeRef type, final Identifier name) {
        this.type = type;
        this.name = name;
    }
}
