/*
 * Declares the single static compareTo call on the runtime String helper, built once as a constant
 * for code that emits String comparisons.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/StringMethods.
 */
public final class StringEmitMethods {
    /**
     * Slash-separated internal name, the form the AsmMethod owner expects.
     */
    private static final String OWNER = "apex/runtime/StringMethods";

    /**
     * Integer compareTo(String, String), static.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.STRING, TypeInfos.STRING)
            .build();

    private StringEmitMethods() {
    }
}
