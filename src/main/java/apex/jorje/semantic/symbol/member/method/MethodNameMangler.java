package apex.jorje.semantic.symbol.member.method;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

import java.util.List;

/**
 * Names of emitted methods. Generated names join their parts with '$' and replace the characters
 * a JVM method name may not hold, e.g. foo(String) returning Integer becomes
 * "foo$java_lang_Integer$java_lang_String".
 */
public final class MethodNameMangler {
    private MethodNameMangler() {
    }

    public static String getMangledCanonicalName(MethodInfo method) {
        return method.getCanonicalName();
    }

    public static String getMangledName(String name, TypeInfo returnType, List<TypeInfo> parameterTypes) {
        final StringBuilder sb = new StringBuilder(name).append('$').append(clean(TypeEraser.eraseBytecodeName(returnType)));
        for (TypeInfo type : parameterTypes) {
            sb.append('$').append(clean(TypeEraser.eraseBytecodeName(type)));
        }
        return sb.toString();
    }

    /**
     * Name of a bridge to a method of a user generic interface: the method name, the reified
     * interface type and the namespace of the implementing type, if any.
     */
    public static String getGenericInterfaceMangled(TypeInfo interfaceType, Namespace namespace, String name) {
        final String mangled = name + '$' + clean(interfaceType.getBytecodeName());
        return Namespace.isEmptyOrNull(namespace) ? mangled : mangled + '$' + clean(namespace.toString());
    }

    private static String clean(String name) {
        return name.replaceAll("[./;\\[<>, ]", "_");
    }
}
