/*
 * Base for generated statements that traverse as a single leaf, validate nothing and emit nothing
 * until a subclass overrides emit. Whether the statement counts as ending in a return is fixed at
 * construction, and its location is always Locations.NONE.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

/**
 * A generated statement with no children and nothing to validate; subclasses give its code by
 * overriding emit.
 */
public class SimpleStatement extends Statement {
    private final Returnable returnable;

    public SimpleStatement(AstNode definingNode, Returnable returnable) {
        super(definingNode);
        this.returnable = returnable;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
    }

    @Override
    public void emit(Emitter emitter) {
    }

    @Override
    public Location getLoc() {
        return Locations.NONE;
    }

    @Override
    public boolean isReturnable() {
        // Only the constructor's flag decides this, so a subclass whose emit ends in a return must
        // be built with YES for an enclosing block to count it as returnable.
        return returnable == Returnable.YES;
    }

    /**
     * Whether the emitted code ends in a return.
     */
    public enum Returnable {
        YES,
        NO
    }
}
