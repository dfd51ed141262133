/*
 * Declares the single static compareTo call on the runtime Time helper, built once as a constant
 * for code that emits Time comparisons.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/TimeMethods.
 */
public final class TimeEmitMethods {
    /**
     * Slash-separated internal name, the form the AsmMethod owner expects.
     */
    private static final String OWNER = "apex/runtime/TimeMethods";

    /**
     * Integer compareTo(Time, Time), static.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.TIME, TypeInfos.TIME)
            .build();

    private TimeEmitMethods() {
    }
}
