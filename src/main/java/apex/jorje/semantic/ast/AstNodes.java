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

import com.google.common.collect.ImmutableSet;

/**
 * Builds the semantic node for a parse node. Only the kinds this library handles are built; any
 * other kind throws UnexpectedCodePathException naming it.
 */
public final class AstNodes {
    private static final AstNodes INSTANCE = new AstNodes();
    private static final ImmutableSet<String> COLLECTIONS = ImmutableSet.of("list", "set", "map");

    private AstNodes() {}

    public static AstNodes get() {
        return INSTANCE;
    }

    public Expression create(AstNode parent, Expr expr) {
        if (expr instanceof Expr.LiteralExpr x) {
            return new LiteralExpression(parent, x);
        } else if (expr instanceof Expr.VariableExpr x) {
            return new VariableExpression(parent, x, false);
        } else if (expr instanceof Expr.NewExpr x) {
            return isCollection(x.type) ? new NewCollectionExpression(parent, x) : new NewObjectExpression(parent, x);
        } else if (expr instanceof Expr.CastExpr x) {
            return new CastExpression(parent, x);
        } else if (expr instanceof Expr.ClassRefExpr x) {
            return new ClassRefExpression(parent, x);
        }
        throw unexpected(expr);
    }

    /**
     * The expression as the target of a store, the value being already on the stack.
     */
    public Expression createStore(AstNode parent, Expr expr) {
        if (expr instanceof Expr.VariableExpr x) {
            return new VariableExpression(parent, x, true);
        }
        throw unexpected(expr);
    }

    public Statement create(AstNode parent, Stmnt stmnt) {
        if (stmnt instanceof Stmnt.BlockStmnt x) {
            return new BlockStatement(parent, x);
        } else if (stmnt instanceof Stmnt.ExpressionStmnt x) {
            return new ExpressionStatement(parent, x);
        } else if (stmnt instanceof Stmnt.DmlUpdateStmnt x) {
            return new DmlUpdateStatement(parent, x);
        } else if (stmnt instanceof Stmnt.DmlUpsertStmnt x) {
            return new DmlUpsertStatement(parent, x);
        } else if (stmnt instanceof Stmnt.DoLoop x) {
            return new DoLoopStatement(parent, x);
        } else if (stmnt instanceof Stmnt.SwitchStmnt x) {
            return new SwitchStatement(parent, x);
        }
        throw unexpected(stmnt);
    }

    /**
     * A one-word List, Set or Map with type arguments; a user type of that name is not reachable
     * through new.
     */
    private static boolean isCollection(TypeRef type) {
        return type.getNames().size() == 1 && !type.getTypeArguments().isEmpty()
                && COLLECTIONS.contains(type.getNames().get(0).getValue().toLowerCase());
    }

    private static UnexpectedCodePathException unexpected(Object node) {
        return new UnexpectedCodePathException(node.getClass().getSimpleName());
    }
}
