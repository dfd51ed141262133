/*
 * Converts Java reflection data into this layer's objects. lookupClass loads a class by name.
 * createModifiers turns modifier bits into a ModifierGroup. mapType and mapTypes turn Class
 * objects into TypeInfos through two fixed tables, falling back to a new type named after the
 * class. The tables never change, so the single shared instance from get() carries no mutable
 * state.
 */
package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.ModifierTypeInfo;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.objectweb.asm.Type;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps Java reflection data (classes, modifiers) to types and modifier groups.
 */
public class JavaTypeInfoUtil {
    private static final JavaTypeInfoUtil INSTANCE = new JavaTypeInfoUtil();

    /**
     * Boxed and primitive forms map to the same standard type, so int and Integer look alike to
     * Apex code. Classes not listed here, such as char or float, go to the fallback in mapType.
     */
    private static final Map<Class<?>, TypeInfo> TYPES = ImmutableMap.<Class<?>, TypeInfo>builder()
            .put(void.class, TypeInfos.VOID)
            .put(Object.class, TypeInfos.OBJECT)
            .put(String.class, TypeInfos.STRING)
            .put(Boolean.class, TypeInfos.BOOLEAN)
            .put(boolean.class, TypeInfos.BOOLEAN)
            .put(Integer.class, TypeInfos.INTEGER)
            .put(int.class, TypeInfos.INTEGER)
            .put(Long.class, TypeInfos.LONG)
            .put(long.class, TypeInfos.LONG)
            .put(Double.class, TypeInfos.DOUBLE)
            .put(double.class, TypeInfos.DOUBLE)
            .put(BigDecimal.class, TypeInfos.DECIMAL)
            .build();

    /**
     * Consulted only for AS_EMIT_RETURN. long has no entry, so it still maps to the boxed LONG
     * from TYPES.
     */
    private static final Map<Class<?>, TypeInfo> EMIT_PRIMITIVES = ImmutableMap.of(
            int.class, InternalTypeInfos.PRIMITIVE_INTEGER,
            double.class, InternalTypeInfos.PRIMITIVE_DOUBLE,
            boolean.class, InternalTypeInfos.PRIMITIVE_BOOLEAN);

    /**
     * AS_RETURN is the type Apex code sees (primitives boxed); AS_EMIT_RETURN is the type of the
     * JVM return value (int, double and boolean stay primitive).
     */
    public enum TypeUsage {
        AS_RETURN, AS_EMIT_RETURN
    }

    public static JavaTypeInfoUtil get() {
        return INSTANCE;
    }

    /**
     * Null when the class is not on the class path.
     */
    @SuppressWarnings("unchecked")
    public <T> Class<T> lookupClass(String className) {
        try {
            // Class.forName also initializes the class. Catching LinkageError means that failures
            // such as NoClassDefFoundError or ExceptionInInitializerError also give null.
            return (Class<T>) Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public ModifierGroup createModifiers(int modifiers) {
        // Each of six Java flags is checked independently and any other bit is dropped. For
        // example, public|static|final (0x19) yields PUBLIC, STATIC, FINAL in that order.
        List<ModifierTypeInfo> result = new ArrayList<>();
        if (Modifier.isPublic(modifiers)) {
            result.add(ModifierTypeInfos.PUBLIC);
        }
        if (Modifier.isPrivate(modifiers)) {
            result.add(ModifierTypeInfos.PRIVATE);
        }
        if (Modifier.isProtected(modifiers)) {
            result.add(ModifierTypeInfos.PROTECTED);
        }
        if (Modifier.isStatic(modifiers)) {
            result.add(ModifierTypeInfos.STATIC);
        }
        if (Modifier.isFinal(modifiers)) {
            result.add(ModifierTypeInfos.FINAL);
        }
        if (Modifier.isAbstract(modifiers)) {
            result.add(ModifierTypeInfos.ABSTRACT);
        }
        return ModifierGroup.builder().addModifiers(result.toArray(new ModifierTypeInfo[0])).build();
    }

    public List<TypeInfo> mapTypes(List<Class<?>> classes) {
        ImmutableList.Builder<TypeInfo> types = ImmutableList.builder();
        for (Class<?> c : classes) {
            // Always uses AS_RETURN, so primitives in the list come out boxed.
            types.add(mapType(c, TypeUsage.AS_RETURN));
        }
        return types.build();
    }

    /**
     * Known classes map to the standard types; any other class to a type named by the class.
     */
    public TypeInfo mapType(Class<?> clazz, TypeUsage usage) {
        // Lookup order is emit primitives, then the standard table, then the fallback. For
        // example, int.class gives PRIMITIVE_INTEGER with AS_EMIT_RETURN but INTEGER with
        // AS_RETURN.
        TypeInfo type = usage == TypeUsage.AS_EMIT_RETURN ? EMIT_PRIMITIVES.get(clazz) : null;
        type = type != null ? type : TYPES.get(clazz);
        // The fallback builds a new instance on every call, so two calls are not the same object.
        // They still compare equal under TypeInfoEquivalence, which goes by bytecode name. For
        // example, java.util.Date gets the Apex name "java.util.Date" and the bytecode name
        // "java/util/Date".
        return type != null ? type : StandardTypeInfoImpl.builder()
                .setApexName(clazz.getName())
                .setBytecodeName(Type.getInternalName(clazz))
                .build();
    }
}
