package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A semantic node. It is validated against the symbols once, and only a valid tree is emitted.
 */
public interface AstNode {

    /**
     * Calls visit on the visitor, walks the children only when that returns true, and always
     * calls visitEnd.
     */
    <T extends Scope> void traverse(AstVisitor<T> visitor, T scope);

    void validate(SymbolResolver symbols, ValidationScope scope);

    void emit(Emitter emitter);

    /**
     * The type whose code this node belongs to, given by the root of the tree.
     */
    TypeInfo getDefiningType();

    Location getLoc();
}
