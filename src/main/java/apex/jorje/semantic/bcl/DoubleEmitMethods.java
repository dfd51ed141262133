/*
 * Describes bytecode calls emitted for Double values: a static intValue helper on the BCL class,
 * boxing through valueOf and unboxing through doubleValue.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfos;

public class DoubleEmitMethods {
    /**
     * Signature: Integer intValue(Double). It is a static call on the DoubleMethods BCL class
     * rather than on Double itself, matching the static intValue entry in DoubleMethods.METHODS.
     */
    public static final AsmMethod INT_VALUE = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(DoubleMethods.DOUBLE_CLASS_REF)
            .setFunction("intValue")
            .setSignature(TypeInfos.INTEGER, TypeInfos.DOUBLE)
            .build();

    // Signature: Double valueOf(double)
    public static final AsmMethod VALUE_OF = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeAsBytecodeName(TypeInfos.DOUBLE)
            .setFunction("valueOf")
            .setSignature(TypeInfos.DOUBLE, InternalTypeInfos.PRIMITIVE_DOUBLE)
            .build();

    // Signature: double doubleValue()
    public static final AsmMethod DOUBLE_VALUE = AsmMethod.builder()
            .invokeVirtual()
            .setDefiningTypeAsBytecodeName(TypeInfos.DOUBLE)
            .setFunction("doubleValue")
            .setSignature(InternalTypeInfos.PRIMITIVE_DOUBLE)
            .build();
}
