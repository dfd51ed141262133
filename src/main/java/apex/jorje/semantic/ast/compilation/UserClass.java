/*
 * Root node that carries a declared type. Its only working member is getDefiningType, which
 * returns the TypeInfo given at construction; nodes below reach it by asking their defining node
 * in turn. It has no children, so traverse only visits and ends it, validate and emit do nothing,
 * and its location is NONE.
 */
package apex.jorje.semantic.ast.compilation;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.member.bridge.BridgeMethodCreator;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Root node of a declared type: it gives the type to the nodes below it.
 */
public class UserClass implements BridgeMethodCreator {
    private final TypeInfo type;

    public UserClass(TypeInfo type) {
        this.type = type;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // The result of visit is ignored because there are no children to descend into.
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
    public TypeInfo getDefiningType() {
        return type;
    }

    @Override
    public Location getLoc() {
        return Locations.NONE;
    }
}
