package apex.jorje.semantic.symbol.type.naming;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.common.TypeInfoUtil;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.function.Function;

/**
 * Names of generics: the root's name, without any argument list it already has, followed by the
 * arguments, e.g. "Map<String, Integer>" and "java/util/Map<java/lang/String,java/lang/Integer>". An
 * unreified generic, whose arguments are its type parameters, keeps the bare name.
 */
public final class TypeNameUtil {
    private TypeNameUtil() {
    }

    public static String createApexName(TypeNameProvider type, List<TypeInfo> typeArguments) {
        return create(type.getApexName(), typeArguments, TypeInfo::getApexName, ", ");
    }

    public static String createBytecodeName(TypeNameProvider type, List<TypeInfo> typeArguments) {
        return create(type.getBytecodeName(), typeArguments, TypeInfo::getBytecodeName, ",");
    }

    private static String create(String name, List<TypeInfo> typeArguments, Function<TypeInfo, String> naming,
            String separator) {
        String base = TypeEraser.erase(name);
        return Iterables.all(typeArguments, TypeInfoUtil::isTypeParameter) ? base
                : base + "<" + Joiner.on(separator).join(Iterables.transform(typeArguments, naming::apply)) + ">";
    }
}
