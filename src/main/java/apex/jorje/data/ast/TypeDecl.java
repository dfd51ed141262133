package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.List;

/**
 * The declaration of a class, interface or enum: its modifier keywords and its name.
 */
public final class TypeDecl {
    public final List<Identifier> modifiers;
    public final Identifier name;

    public TypeDecl(final List<Identifier> modifiers, final Identifier name) {
        this.modifiers = modifiers;
        this.name = name;
    }
}
