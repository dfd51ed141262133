package apex.jorje.data;

import apex.jorje.data.ast.Expr;

import com.google.common.collect.ImmutableList;

import java.util.Optional;

public final class JadtFactory {

    private JadtFactory() { }

    /**
     * A reference to the variable name, qualified by dottedExpr if present.
     */
    public static Expr variableExpr(final Optional<Expr> dottedExpr, final Identifier name) {
        return Expr._VariableExpr(dottedExpr, ImmutableList.of(name));
    }
}
