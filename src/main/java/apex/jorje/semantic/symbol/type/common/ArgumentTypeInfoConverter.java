package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Parameter types of bridges to generic interface methods: a type parameter becomes Object.
 */
public final class ArgumentTypeInfoConverter {
    private ArgumentTypeInfoConverter() {
    }

    public static TypeInfo convertType(TypeInfo type) {
        return TypeInfoUtil.isTypeParameter(type) ? TypeInfos.OBJECT : type;
    }
}
