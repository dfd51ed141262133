package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

public final class TypeInfoUtil {
    private TypeInfoUtil() {
    }

    /**
     * The element type of a list, else the type itself.
     */
    public static TypeInfo peelType(TypeInfo type) {
        switch (type.getBasicType()) {
        case LIST:
            return CollectionTypeInfoUtil.getElementType(type);
        default:
            return type;
        }
    }

    /**
     * A type parameter of a built-in generic: a type that erases to Object without being Object.
     */
    public static boolean isTypeParameter(TypeInfo type) {
        return type != TypeInfos.OBJECT && TypeInfoEquivalence.isEquivalent(type, TypeInfos.OBJECT);
    }
}
