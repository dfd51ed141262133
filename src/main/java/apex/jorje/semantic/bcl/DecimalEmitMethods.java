package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/DecimalMethods.
 */
public final class DecimalEmitMethods {
    private static final String OWNER = "apex/runtime/DecimalMethods";

    /**
     * Integer compareTo(Decimal, Decimal), static.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.DECIMAL, TypeInfos.DECIMAL)
            .build();

    private DecimalEmitMethods() {
    }
}
