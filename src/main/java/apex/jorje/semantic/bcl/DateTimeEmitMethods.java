/*
 * Declares the single static compareTo call on the runtime Datetime helper, built once as a
 * constant for code that emits Datetime comparisons.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/DateTimeMethods.
 */
public final class DateTimeEmitMethods {
    /**
     * Slash-separated internal name, the form the AsmMethod owner expects.
     */
    private static final String OWNER = "apex/runtime/DateTimeMethods";

    /**
     * Integer compareTo(Datetime, Datetime), static.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.DATE_TIME, TypeInfos.DATE_TIME)
            .build();

    private DateTimeEmitMethods() {
    }
}
