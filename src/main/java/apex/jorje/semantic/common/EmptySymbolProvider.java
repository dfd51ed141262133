/*
 * Implements SymbolProvider with one shared instance whose every lookup returns null, or false for
 * the boolean queries. It suits resolution that should find no org-specific types, components,
 * flows, page references, labels or quick actions.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.compiler.sfdc.SymbolProvider;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A provider that knows nothing: every lookup answers null or false.
 */
public final class EmptySymbolProvider implements SymbolProvider {

    /**
     * Holds no state, so one instance is shared.
     */
    private static final EmptySymbolProvider INSTANCE = new EmptySymbolProvider();

    private EmptySymbolProvider() {
    }

    public static EmptySymbolProvider get() {
        return INSTANCE;
    }

    @Override
    public TypeInfo find(SymbolResolver symbols, TypeInfo referencingType, String fullName) {
        return null;
    }

    @Override
    public TypeInfo getVfComponentType(SymbolResolver symbols, TypeInfo referencingType, Namespace namespace,
            String name) {
        return null;
    }

    @Override
    public TypeInfo getFlowInterviewType(SymbolResolver symbols, TypeInfo referencingType, Namespace namespace,
            String name) {
        return null;
    }

    @Override
    public TypeInfo getSObjectType(TypeInfo referencingType, String name) {
        return null;
    }

    @Override
    public TypeInfo getAggregateResultType(TypeInfo referencingType) {
        return null;
    }

    @Override
    public String getPageReference(TypeInfo referencingType, String name) {
        return null;
    }

    @Override
    public boolean hasLabelField(TypeInfo referencingType, Namespace namespace, String name) {
        return false;
    }

    @Override
    public String getQuickAction(TypeInfo referencingType, String entity, String name) {
        return null;
    }

    @Override
    public boolean isDynamicTypeNamespace(String namespace) {
        return false;
    }

    @Override
    public boolean isDynamicTypeNamespace(String namespace, String module) {
        return false;
    }
}
