/*
 * Creates Signature objects. Every overload ends in the package-private constructor, which copies
 * the parameter list.
 */
package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.Arrays;
import java.util.List;

public final class SignatureFactory {
    private SignatureFactory() {
    }

    /**
     * definingType is not stored, so it has no effect on the resulting signature.
     */
    public static Signature create(String name, TypeInfo definingType, TypeInfo returnType, List<TypeInfo> parameterTypes) {
        return create(name, returnType, parameterTypes);
    }

    public static Signature create(String name, TypeInfo returnType, List<TypeInfo> parameterTypes) {
        return new Signature(name, returnType, parameterTypes);
    }

    public static Signature create(String name, TypeInfo returnType, TypeInfo... parameterTypes) {
        // The varargs array is wrapped by Arrays.asList, and the Signature constructor then copies
        // it.
        return create(name, returnType, Arrays.asList(parameterTypes));
    }
}
