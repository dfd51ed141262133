package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/IdMethods.
 */
public final class IdEmitMethods {
    private static final String OWNER = "apex/runtime/IdMethods";

    /**
     * Integer compareTo(Id, Id, Boolean), static. The flag is true for the inequality operators.
     */
    public static final AsmMethod COMPARE_TO = AsmMethod.builder()
            .invokeStatic()
            .setDefiningTypeName(OWNER)
            .setFunction("compareTo")
            .setSignature(TypeInfos.INTEGER, TypeInfos.ID, TypeInfos.ID, TypeInfos.BOOLEAN)
            .build();

    private IdEmitMethods() {
    }
}
