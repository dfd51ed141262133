package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.Optional;

/**
 * One declared name, with its initial value if any.
 */
public final class VariableDecl {
    public final Identifier name;
    public final Optional<Expr> assignment;

    public VariableDecl(final Identifier name, final Optional<Expr> assignment) {
        this.name = name;
        this.assignment = assignment;
    }
}
