package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.naming.TypeNameProvider;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.MoreMaps;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;

public final class TypeInfoTables {
    /**
     * The standard types of TypeInfos by Apex name, ignoring case; built on first use.
     */
    private static final Supplier<Map<String, TypeInfo>> STANDARD_TYPES = Suppliers.memoize(() -> {
        Map<String, TypeInfo> types = MoreMaps.newCaseInsensitiveMap();
        bytecodeNameMap(TypeInfos.class, TypeInfo.class).values().forEach(type -> types.put(type.getApexName(), type));
        return types;
    });

    private TypeInfoTables() {
    }

    /**
     * The standard type of TypeInfos with this Apex name, ignoring case, or null.
     */
    public static TypeInfo getStandardType(String apexName) {
        return STANDARD_TYPES.get().get(apexName);
    }

    /**
     * The holder's public static fields whose values are of the given type, keyed by bytecode name,
     * ignoring case.
     */
    public static <T extends TypeNameProvider> Map<String, T> bytecodeNameMap(Class<?> holder, Class<T> valueType) {
        Map<String, T> map = MoreMaps.newCaseInsensitiveMap();
        for (Field field : holder.getFields()) {
            try {
                Object value = Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
                if (valueType.isInstance(value)) {
                    T type = valueType.cast(value);
                    map.put(type.getBytecodeName(), type);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return Collections.unmodifiableMap(map);
    }
}
