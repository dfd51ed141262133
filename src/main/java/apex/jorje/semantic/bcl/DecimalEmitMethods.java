package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime Decimal helper class, DecimalMethods.DECIMAL_CLASS_REF.
 */
public final class DecimalEmitMethods {
    /**
     * Integer compareTo(Decimal, Decimal), static.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(DecimalMethods.DECIMAL_CLASS_REF)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.DECIMAL, TypeInfos.DECIMAL)
            .build();

    private DecimalEmitMethods() {
    }
}
