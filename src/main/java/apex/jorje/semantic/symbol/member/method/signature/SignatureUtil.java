package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

public final class SignatureUtil {
    private SignatureUtil() {
    }

    public static boolean isConstructor(String methodName) {
        return "<init>".equals(methodName);
    }

    /**
     * The JVM descriptor of a type: a one-letter bytecode name is a primitive descriptor, anything
     * else an object type named by its erased bytecode name.
     */
    public static String getDescriptor(TypeInfo type) {
        final String name = type.getBytecodeName();
        return name.length() == 1 ? name : "L" + TypeEraser.eraseBytecodeName(type) + ";";
    }
}
