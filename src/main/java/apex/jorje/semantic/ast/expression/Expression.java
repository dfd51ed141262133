package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnresolvedTypeInfoFactory;

/**
 * An expression. Its type is an unnamed unresolved type until validate sets it, and stays so when
 * validation fails; its emitted code leaves its value on
 * the stack, unless it is top level, where the value is discarded.
 */
public abstract class Expression implements AstNode {
    private static final TypeInfo UNRESOLVED = UnresolvedTypeInfoFactory.create("");

    /**
     * The absent expression: it does nothing and is never invalid.
     */
    public static final Expression NOOP = new Expression(null) {
        @Override
        public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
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
    };

    private final AstNode definingNode;
    private TypeInfo type = UNRESOLVED;
    private boolean topLevel;

    protected Expression(AstNode definingNode) {
        this.definingNode = definingNode;
    }

    public TypeInfo getType() {
        return type;
    }

    protected void setType(TypeInfo type) {
        this.type = type;
    }

    /**
     * Marks the expression as a statement of its own: its value is not used, so it must not be
     * left on the stack.
     */
    public void setTopLevel() {
        this.topLevel = true;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingNode.getDefiningType();
    }
}
