/*
 * Statement made of a single expression. The constructor decides from the parsed expression
 * whether it may stand alone, builds the child and marks it top-level. Validation reports an
 * invalid expression statement only after the child validates cleanly. Emission records the
 * statement as executed at the expression's location and then emits the expression.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.TopLevel;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.services.I18nSupport;

/**
 * ExpressionStatement represents statements that consist of an expression alone. Those legal in this
 * context are described by {@link apex.jorje.semantic.ast.expression.TopLevel#canBeTopLevel}.
 */
public class ExpressionStatement extends Statement {
    private final Expression expression;
    private final Location loc;
    private final boolean canBeTopLevel;

    public ExpressionStatement(AstNode definingNode, Stmnt.ExpressionStmnt stmnt) {
        super(definingNode);
        this.loc = stmnt.loc;
        // This is computed from the raw parsed expression before the semantic node is built, and
        // kept so that validate can report it.
        this.canBeTopLevel = TopLevel.canBeTopLevel(stmnt.expr);
        this.expression = AstNodes.get().create(this, stmnt.expr);
        // The child is marked top-level regardless of whether it may stand alone, and a disallowed
        // expression is reported later by validate from canBeTopLevel.
        this.expression.setTopLevel();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            expression.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        expression.validate(symbols, scope);
        // A child error takes precedence, so this node is marked without a message and the
        // top-level check is skipped, leaving one error per bad expression.
        if (scope.getErrors().isInvalid(expression)) {
            scope.getErrors().markInvalid(this);
            return;
        }
        if (!canBeTopLevel) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.expression.statement"));
        }
    }

    @Override
    public void emit(Emitter emitter) {
        // The executed-statement marker uses the expression's location, not the statement's stored
        // loc.
        emitter.emitStatementExecuted(expression.getLoc(), true, false);
        expression.emit(emitter);
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
