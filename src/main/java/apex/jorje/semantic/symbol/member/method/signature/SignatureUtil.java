package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

public final class SignatureUtil {
    private SignatureUtil() {
    }

    public static boolean isConstructor(String methodName) {
        return "<init>".equals(methodName);
    }

    /**
     * The JVM descriptor of a type: a primitive is its one-letter bytecode name, anything else (a
     * class named A too) an object type named by its erased bytecode name.
     */
    public static String getDescriptor(TypeInfo type) {
        return isPrimitive(type) ? type.getBytecodeName() : "L" + TypeEraser.eraseBytecodeName(type) + ";";
    }

    /**
     * True for void and the primitive int, double and boolean, whose bytecode names are JVM
     * descriptors; a user type whose name has one letter is not one of them.
     */
    public static boolean isPrimitive(TypeInfo type) {
        return type.getBasicType() == BasicType.VOID || type == InternalTypeInfos.PRIMITIVE_INTEGER
                || type == InternalTypeInfos.PRIMITIVE_DOUBLE || type == InternalTypeInfos.PRIMITIVE_BOOLEAN;
    }
}
