package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.SObjectFieldInfo;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.SObjectTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

public final class SObjectTypeInfoUtil {
    private SObjectTypeInfoUtil() {
    }

    /**
     * A specific SObject type, not the generic SObject.
     */
    public static boolean isConcreteSObject(TypeInfo type) {
        return type.getBasicType() == BasicType.SOBJECT && !TypeInfoEquivalence.isEquivalent(type, TypeInfos.SOBJECT);
    }

    /**
     * False only for an SObject type that disallows the operation.
     */
    public static boolean isDmlOperationAllowedStatically(TypeInfo referencingType, DmlOperation operation,
            TypeInfo type) {
        return !(type instanceof SObjectTypeInfo) || ((SObjectTypeInfo) type).isDmlOperationAllowed(operation);
    }

    /**
     * True when the field name already carries the namespace prefix "ns__".
     */
    public static boolean isQualifiedField(Namespace namespace, String fieldName) {
        String prefix = namespace + "__";
        return fieldName.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * True when the type has a field of that name, ignoring case, usable to match rows in an upsert.
     */
    public static boolean isLookupField(TypeInfo type, String fieldName, TypeInfo referencingType) {
        for (FieldInfo field : type.fields().all()) {
            if (field.getName().equalsIgnoreCase(fieldName)) {
                return field instanceof SObjectFieldInfo && ((SObjectFieldInfo) field).isIdLookup();
            }
        }
        return false;
    }
}
