/*
 * Reads collection type arguments by position and tests the basic type; none of the accessors
 * check the kind.
 */
package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Accessors for List, Set and Map types: element is argument 0, key 0 and value 1.
 */
public final class CollectionTypeInfoUtil {
    private CollectionTypeInfoUtil() {
    }

    public static TypeInfo getElementType(TypeInfo type) {
        // Precondition: the type has at least one argument, or List.get throws
        // IndexOutOfBoundsException. On a Map this returns the key type, because index 0 is shared
        // with getKeyType.
        return type.getTypeArguments().get(0);
    }

    public static TypeInfo getKeyType(TypeInfo type) {
        return type.getTypeArguments().get(0);
    }

    public static TypeInfo getValueType(TypeInfo type) {
        // Needs two arguments, so it only works on a Map.
        return type.getTypeArguments().get(1);
    }

    public static boolean isMapOrCollection(TypeInfo type) {
        BasicType basicType = type.getBasicType();
        return basicType == BasicType.LIST || basicType == BasicType.SET || basicType == BasicType.MAP;
    }

    public static boolean isList(TypeInfo type) {
        return type.getBasicType() == BasicType.LIST;
    }
}
