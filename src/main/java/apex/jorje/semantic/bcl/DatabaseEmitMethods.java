package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Calls into the runtime class apex/runtime/DatabaseMethods for DML statements. Each takes the
 * record or the list of records and returns the operation's result or list of results.
 */
public final class DatabaseEmitMethods {
    private static final String OWNER = "apex/runtime/DatabaseMethods";

    /**
     * upsertFromDML(SObject, String typeName, String fieldName, String namespace).
     */
    public static final AsmMethod DML_UPSERT = upsert(TypeInfos.SOBJECT, DmlOperation.UPSERT.getType());

    /**
     * upsertFromDML(List, String typeName, String fieldName, String namespace).
     */
    public static final AsmMethod DML_UPSERT_LIST = upsert(TypeInfos.LIST, DmlOperation.UPSERT.getListType());

    private DatabaseEmitMethods() {
    }

    public static AsmMethod dml(DmlOperation operation) {
        return call(operation.getFunction(), operation.getType(), TypeInfos.SOBJECT);
    }

    public static AsmMethod dmlList(DmlOperation operation) {
        return call(operation.getFunction(), operation.getListType(), TypeInfos.LIST);
    }

    private static AsmMethod upsert(TypeInfo valueType, TypeInfo returnType) {
        return call(DmlOperation.UPSERT.getFunction(), returnType,
                valueType, TypeInfos.STRING, TypeInfos.STRING, TypeInfos.STRING);
    }

    private static AsmMethod call(String function, TypeInfo returnType, TypeInfo... parameterTypes) {
        return AsmMethod.builder()
                .invokeStatic()
                .setDefiningTypeName(OWNER)
                .setFunction(function)
                .setSignature(returnType, parameterTypes)
                .build();
    }
}
