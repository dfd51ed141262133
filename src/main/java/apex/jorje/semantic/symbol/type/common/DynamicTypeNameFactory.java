package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.compiler.Namespace;

/**
 * Names of types made at compile time from metadata: flow interviews "Flow.Interview.[ns.]name" and
 * Visualforce components "Component.(ns|c).name". Bytecode names use '/' for '.'.
 */
public final class DynamicTypeNameFactory {
    private DynamicTypeNameFactory() {
    }

    public static String createFlowInterviewApexName(Namespace namespace, String flowName) {
        return "Flow.Interview." + (Namespace.isEmptyOrNull(namespace) ? "" : namespace + ".") + flowName;
    }

    public static String createFlowInterviewBytecodeName(Namespace namespace, String flowName) {
        return createFlowInterviewApexName(namespace, flowName).replace('.', '/');
    }

    public static String createVfComponentBytecodeName(Namespace namespace, String name) {
        return "Component/" + (Namespace.isEmptyOrNull(namespace) ? "c" : namespace) + "/" + name;
    }
}
