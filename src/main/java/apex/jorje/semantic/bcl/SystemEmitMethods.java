package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/SystemMethods.
 */
public final class SystemEmitMethods {
    private static final String OWNER = "apex/runtime/SystemMethods";

    /**
     * Integer compareStrings(String, String), static: the ordering of two strings.
     */
    public static final AsmMethod COMPARE_STRINGS = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareStrings")
            .setSignature(TypeInfos.INTEGER, TypeInfos.STRING, TypeInfos.STRING)
            .build();

    /**
     * Integer compareObjects(Object, Object), static: non-zero when the two values are equal.
     */
    public static final AsmMethod COMPARE_OBJECTS = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareObjects")
            .setSignature(TypeInfos.INTEGER, TypeInfos.OBJECT, TypeInfos.OBJECT)
            .build();

    /**
     * System.Type getTypeToken(String), static: the type token for an erased bytecode name or
     * "void".
     */
    public static final AsmMethod GET_TYPE_TOKEN = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("getTypeToken")
            .setSignature(InternalTypeInfos.SYSTEM_TYPE, TypeInfos.STRING)
            .build();

    private SystemEmitMethods() {
    }
}
