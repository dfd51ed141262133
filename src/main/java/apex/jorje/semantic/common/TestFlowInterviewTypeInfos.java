/*
 * Defines two flow interview types for tests, each a child of the internal FlowInterview type; one
 * has no namespace and one is in the ftest namespace.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.FlowInterviewTypeInfo;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Flows of the test org; TestSymbolProvider finds them by bytecode name.
 */
public final class TestFlowInterviewTypeInfos {

    public static final TypeInfo SIMPLE_FLOW = FlowInterviewTypeInfo.builder()
            .setFlowName("SimpleFlow")
            .setParents(InternalTypeInfos.FLOW_INTERVIEW)
            .build();

    /**
     * The same as SIMPLE_FLOW except for the ftest namespace, so lookups can cover both namespaced
     * and plain flows.
     */
    public static final TypeInfo NAMESPACED_FLOW = FlowInterviewTypeInfo.builder()
            .setFlowName("NamespacedFlow")
            .setNamespace(Namespace.of("ftest"))
            .setParents(InternalTypeInfos.FLOW_INTERVIEW)
            .build();

    private TestFlowInterviewTypeInfos() {
    }
}
