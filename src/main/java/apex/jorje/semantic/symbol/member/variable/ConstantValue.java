package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.ast.Expr;

import java.util.Optional;

public final class ConstantValue {
    private ConstantValue() {
    }

    /**
     * The value of a literal initializer, or null when there is none or it is not a literal.
     */
    public static Object get(Optional<Expr> expr) {
        return expr.filter(Expr.LiteralExpr.class::isInstance)
                .map(e -> ((Expr.LiteralExpr) e).literal)
                .orElse(null);
    }
}
