package apex.jorje.semantic.symbol.resolver;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.ReferenceType;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.sfdc.AccessEvaluator;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * Resolves type and variable names for the semantic nodes. Type lookups never return null: a name
 * that cannot be resolved gives an unresolved type.
 */
public interface SymbolResolver {

    TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeRef typeRef);

    TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeRef typeRef, ReferenceType referenceType);

    /**
     * The provider's copy of the type, found by bytecode name, else the type itself.
     */
    TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeInfo type);

    TypeInfo lookupTypeInfoIdentifiers(TypeInfo referencingType, List<Identifier> names, ReferenceType referenceType);

    /**
     * The type with this bytecode name, or null when unknown.
     */
    TypeInfo get(String bytecodeName);

    AccessEvaluator getAccessEvaluator();

    TypeInfo getPageTypeInfo();

    /**
     * The field of definingType with this name, or null.
     */
    Variable lookupVariableInfo(TypeInfo referencingType, ReferenceType referenceType, IdentifierContext context,
            TypeInfo definingType, Identifier name);

    FieldReferenceTracker fields();

    ApexCompiler getCompilerService();
}
