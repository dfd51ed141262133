/*
 * Decides which parsed expressions may stand alone as a statement, by checking the expression's
 * node class and, for a prefix expression, its operator.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.PrefixOp;

public final class TopLevel {

    private TopLevel() {}

    /**
     * Only calls, assignments, object creation and increments or decrements may stand alone as a
     * statement.
     */
    public static boolean canBeTopLevel(Expr expr) {
        // && binds tighter than ||, so the cast is reached only for a PrefixExpr, which counts
        // only as INC or DEC; a null expression yields false.
        return expr instanceof Expr.MethodCallExpr
                || expr instanceof Expr.JavaMethodCallExpr
                || expr instanceof Expr.SuperMethodCallExpr
                || expr instanceof Expr.ThisMethodCallExpr
                || expr instanceof Expr.AssignmentExpr
                || expr instanceof Expr.NewExpr
                || expr instanceof Expr.PostfixExpr
                || expr instanceof Expr.PrefixExpr
                        && (((Expr.PrefixExpr) expr).op == PrefixOp.INC || ((Expr.PrefixExpr) expr).op == PrefixOp.DEC);
    }
}
