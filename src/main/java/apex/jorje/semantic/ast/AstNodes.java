/*
 * Turns parse-tree nodes into semantic nodes, each linked to the parent it is given. Expressions
 * and statements are chosen by instanceof on the parse node's class. New expressions are split
 * further by the shape of their type reference. One stateless instance from get serves every
 * caller.
 */
package apex.jorje.semantic.ast;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.semantic.ast.expression.NewCollectionExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.statement.BlockStatement;
import apex.jorje.semantic.ast.statement.DmlUpdateStatement;
import apex.jorje.semantic.ast.statement.DmlUpsertStatement;
import apex.jorje.semantic.ast.statement.DoLoopStatement;
import apex.jorje.semantic.ast.statement.ExpressionStatement;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.ast.statement.SwitchStatement;
import apex.jorje.semantic.exception.UnexpectedCodePathException;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;

/**
 * Builds the semantic node for a parse node. Only the kinds this library handles are built; any
 * other kind throws UnexpectedCodePathException naming it.
 */
public final class AstNodes {
    /**
     * The class holds no state, so one instance is shared by every caller of get.
     */
    private static final AstNodes INSTANCE = new AstNodes();
    /**
     * The names are lower case, so the check in isCollection ignores the case of the written type
     * name.
     */
    private static final ImmutableSet<String> COLLECTIONS = ImmutableSet.of("list", "set", "map");

    private AstNodes() {}

    public static AstNodes get() {
        return INSTANCE;
    }

    public Expression create(AstNode parent, Expr expr) {
        if (expr instanceof Expr.LiteralExpr) {
            return new LiteralExpression(parent, (Expr.LiteralExpr) expr);
        } else if (expr instanceof Expr.VariableExpr) {
            // The false here and the true in createStore are the only difference between reading
            // and storing a variable through this class.
            return new VariableExpression(parent, (Expr.VariableExpr) expr, false);
        } else if (expr instanceof Expr.NewExpr) {
            final Expr.NewExpr x = (Expr.NewExpr) expr;
            // For example, new List<String>() becomes a NewCollectionExpression, while new List()
            // with no type arguments, or new Foo.List<String>(), becomes a NewObjectExpression.
            return isCollection(x.type) ? new NewCollectionExpression(parent, x) : new NewObjectExpression(parent, x);
        } else if (expr instanceof Expr.CastExpr) {
            return new CastExpression(parent, (Expr.CastExpr) expr);
        } else if (expr instanceof Expr.ClassRefExpr) {
            return new ClassRefExpression(parent, (Expr.ClassRefExpr) expr);
        }
        // A null expr fails every instanceof check and reaches here, where getClass throws
        // NullPointerException.
        throw unexpected(expr);
    }

    /**
     * One expression node per parse node, in order.
     */
    public List<Expression> create(AstNode parent, List<Expr> exprs) {
        // An exception from any element ends the call, so no partial list is returned; an empty
        // input gives an empty immutable list.
        final ImmutableList.Builder<Expression> nodes = ImmutableList.builder();
        for (Expr expr : exprs) {
            nodes.add(create(parent, expr));
        }
        return nodes.build();
    }

    /**
     * The expression as the target of a store, the value being already on the stack.
     */
    public Expression createStore(AstNode parent, Expr expr) {
        if (expr instanceof Expr.VariableExpr) {
            return new VariableExpression(parent, (Expr.VariableExpr) expr, true);
        }
        // Only variables can be store targets here; any other expression kind throws.
        throw unexpected(expr);
    }

    public Statement create(AstNode parent, Stmnt stmnt) {
        if (stmnt instanceof Stmnt.BlockStmnt) {
            return new BlockStatement(parent, (Stmnt.BlockStmnt) stmnt);
        } else if (stmnt instanceof Stmnt.ExpressionStmnt) {
            return new ExpressionStatement(parent, (Stmnt.ExpressionStmnt) stmnt);
        } else if (stmnt instanceof Stmnt.DmlUpdateStmnt) {
            return new DmlUpdateStatement(parent, (Stmnt.DmlUpdateStmnt) stmnt);
        } else if (stmnt instanceof Stmnt.DmlUpsertStmnt) {
            return new DmlUpsertStatement(parent, (Stmnt.DmlUpsertStmnt) stmnt);
        } else if (stmnt instanceof Stmnt.DoLoop) {
            return new DoLoopStatement(parent, (Stmnt.DoLoop) stmnt);
        } else if (stmnt instanceof Stmnt.SwitchStmnt) {
            return new SwitchStatement(parent, (Stmnt.SwitchStmnt) stmnt);
        }
        // This works the same way as create for expressions: an unknown statement kind throws with
        // its simple class name.
        throw unexpected(stmnt);
    }

    /**
     * A one-word List, Set or Map with type arguments; a user type of that name is not reachable
     * through new.
     */
    private static boolean isCollection(TypeRef type) {
        // The size check comes first, so get(0) is never called on an empty name list.
        return type.getNames().size() == 1 && !type.getTypeArguments().isEmpty()
                && COLLECTIONS.contains(type.getNames().get(0).getValue().toLowerCase());
    }

    /**
     * Returns the exception instead of throwing it, so each caller writes throw and the compiler
     * sees the method end there.
     */
    private static UnexpectedCodePathException unexpected(Object node) {
        return new UnexpectedCodePathException(node.getClass().getSimpleName());
    }
}
