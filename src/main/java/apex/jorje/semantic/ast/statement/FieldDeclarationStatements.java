/*
 * Represents a declaration such as static Integer a, b = 1; as one node that holds the shared
 * modifiers and the written type, with one child per declared name. validate first resolves the
 * written type against the defining type and validates the children only when that succeeds; emit
 * then emits each child in order. The resolved type is stored for later readers.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * One field declaration statement, such as {@code static Integer a, b = 1;}: the shared type and
 * modifiers and a FieldDeclaration per declared name.
 */
public class FieldDeclarationStatements extends Statement {
    private final ModifierGroup modifiers;
    private final TypeRef typeName;
    private final List<FieldDeclaration> fieldDeclarations;
    // Resolved in validate.
    private TypeInfo type;

    public FieldDeclarationStatements(AstNode parent, ModifierGroup modifiers, VariableDecls decls) {
        super(parent);
        this.modifiers = modifiers;
        this.typeName = decls.type;
        final ImmutableList.Builder<FieldDeclaration> builder = ImmutableList.builder();
        for (VariableDecl decl : decls.decls) {
            builder.add(new FieldDeclaration(this, decl));
        }
        this.fieldDeclarations = builder.build();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // Children are traversed only when visit returns true; visitEnd always runs.
        if (visitor.visit(this, scope)) {
            fieldDeclarations.forEach(field -> field.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    /**
     * An unresolved type is reported once here, and the fields are then not validated.
     */
    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // The result is stored even when it is unresolved, so getType is non-null once validate
        // has run.
        type = symbols.lookupTypeInfo(getDefiningType(), typeName);
        if (!type.isResolved()) {
            // One error covers the whole declaration instead of one per name, so a, b of an
            // unknown type give a single error; returning here skips the field checks.
            scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
            return;
        }
        fieldDeclarations.forEach(field -> field.validate(symbols, scope));
        // The statement is marked without its own message when any field is invalid.
        if (scope.getErrors().isInvalid(fieldDeclarations.toArray(new AstNode[0]))) {
            scope.getErrors().markInvalid(this);
        }
    }

    @Override
    public void emit(Emitter emitter) {
        fieldDeclarations.forEach(field -> field.emit(emitter));
    }

    @Override
    public Location getLoc() {
        // The location comes from the written type, not from the declared names.
        return Locations.from(typeName);
    }

    public TypeRef getTypeName() {
        return typeName;
    }

    /**
     * Null until validate.
     */
    public TypeInfo getType() {
        return type;
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }
}
