/*
 * Wraps a Boolean expression built from a parser Expr, checks in validate that its type is
 * equivalent to Boolean, and emits it either as a boxed value (emit) or as a test and branch
 * (getFalseLabel). It answers getDefiningType from the node that created it and getLoc from the
 * expression.
 */
package apex.jorje.semantic.ast.condition;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.I18nSupport;

import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

/**
 * A condition given by a Boolean expression.
 */
public class StandardCondition implements Condition {
    private final AstNode definingNode;
    private final Expression expression;

    public StandardCondition(AstNode definingNode, Expr condition) {
        this.definingNode = definingNode;
        // The expression gets this as its defining node, so its getDefiningType goes through this
        // condition to definingNode.
        this.expression = AstNodes.get().create(this, condition);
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
        final Errors errors = scope.getErrors();
        // If the expression already failed, this is marked invalid with no further message, so a
        // type error is not reported on top of the expression's own error.
        if (errors.isInvalid(expression)) {
            errors.markInvalid(this);
        } else if (!TypeInfoEquivalence.isEquivalent(expression.getType(), TypeInfos.BOOLEAN)) {
            // For example an Integer expression reaches here and gets the invalid.condition.type
            // message naming its type.
            errors.markInvalid(this, I18nSupport.getLabel("invalid.condition.type", expression.getType()));
        }
    }

    /**
     * Leaves the boxed Boolean on the stack.
     */
    @Override
    public void emit(Emitter emitter) {
        expression.emit(emitter);
    }

    @Override
    public Label getFalseLabel(Emitter emitter) {
        final Label falseLabel = new Label();
        expression.emit(emitter);
        // IFEQ needs an int, so the Boolean is unboxed through booleanValue to 0 or 1.
        emitter.unbox(TypeInfos.BOOLEAN);
        // The jump is taken when the value is 0, that is false; true falls through to the code
        // after it.
        emitter.emitJump(getLoc(), Opcodes.IFEQ, falseLabel);
        return falseLabel;
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingNode.getDefiningType();
    }

    @Override
    public Location getLoc() {
        return expression.getLoc();
    }
}
