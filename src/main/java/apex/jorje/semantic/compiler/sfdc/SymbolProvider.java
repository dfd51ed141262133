package apex.jorje.semantic.compiler.sfdc;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Supplies the types and names that live outside the compiled sources. Every lookup answers null
 * (or false) when it knows nothing of the name.
 */
public interface SymbolProvider {

    /**
     * fullName is a bytecode name, or a dotted source name with "/" between its parts.
     */
    TypeInfo find(SymbolResolver symbols, TypeInfo referencingType, String fullName);

    TypeInfo getVfComponentType(SymbolResolver symbols, TypeInfo referencingType, Namespace namespace, String name);

    TypeInfo getFlowInterviewType(SymbolResolver symbols, TypeInfo referencingType, Namespace namespace, String name);

    TypeInfo getSObjectType(TypeInfo referencingType, String name);

    TypeInfo getAggregateResultType(TypeInfo referencingType);

    String getPageReference(TypeInfo referencingType, String name);

    boolean hasLabelField(TypeInfo referencingType, Namespace namespace, String name);

    String getQuickAction(TypeInfo referencingType, String entity, String name);

    boolean isDynamicTypeNamespace(String namespace);

    boolean isDynamicTypeNamespace(String namespace, String module);
}
