/*
 * Builds two Visualforce component types named testComponent, one with no namespace and one in
 * ftest, both children of the internal Apex pages component type.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.common.DynamicTypeNameFactory;

/**
 * Visualforce components of the test org; TestSymbolProvider finds them by bytecode name.
 */
public final class TestVfTypeInfos {

    public static final TypeInfo COMPONENT = component(Namespace.EMPTY, "testComponent");

    public static final TypeInfo NAMESPACED_COMPONENT = component(Namespace.of("ftest"), "testComponent");

    private TestVfTypeInfos() {
    }

    private static TypeInfo component(Namespace namespace, String name) {
        // The namespace sits between "Component." and the name only when there is one, giving
        // Component.testComponent or Component.ftest.testComponent. The bytecode name comes from
        // DynamicTypeNameFactory for the same namespace and name.
        return StandardTypeInfoImpl.builder()
                .setApexName("Component." + (Namespace.isEmptyOrNull(namespace) ? "" : namespace + ".") + name)
                .setBytecodeName(DynamicTypeNameFactory.createVfComponentBytecodeName(namespace, name))
                .setNamespace(namespace)
                .setParents(InternalTypeInfos.APEX_PAGES_COMPONENT)
                .build();
    }
}
