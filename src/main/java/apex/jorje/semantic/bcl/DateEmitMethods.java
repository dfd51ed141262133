/*
 * Declares the single static compareTo call on the runtime Date helper, built once as a constant
 * for code that emits Date comparisons.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/DateMethods.
 */
public final class DateEmitMethods {
    /**
     * Slash-separated internal name, the form the AsmMethod owner expects.
     */
    private static final String OWNER = "apex/runtime/DateMethods";

    /**
     * Integer compareTo(Date, Date), static.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.DATE, TypeInfos.DATE)
            .build();

    private DateEmitMethods() {
    }
}
