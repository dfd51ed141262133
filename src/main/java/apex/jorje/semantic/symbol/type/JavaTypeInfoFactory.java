package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializers;
import apex.jorje.semantic.symbol.type.common.JavaTypeInfoUtil;

import org.objectweb.asm.Type;

/**
 * Types for Java classes named by a Java type reference; their methods are read by reflection.
 */
public final class JavaTypeInfoFactory {
    private JavaTypeInfoFactory() {
    }

    /**
     * Null when the class is not on the class path.
     */
    public static TypeInfo create(String className) {
        JavaTypeInfoUtil util = JavaTypeInfoUtil.get();
        Class<?> clazz = util.lookupClass(className);
        return clazz == null ? null : StandardTypeInfoImpl.builder()
                .setApexName(className)
                .setBytecodeName(Type.getInternalName(clazz))
                .setMethods(Initializers.memoize(new JavaTypeMethodTableInitializer(clazz, util)))
                .build();
    }
}
