package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.naming.TypeNameProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class TypeInfoTables {
    private TypeInfoTables() {
    }

    /**
     * The holder's public static fields whose values are of the given type, keyed by bytecode name,
     * ignoring case.
     */
    public static <T extends TypeNameProvider> Map<String, T> bytecodeNameMap(Class<?> holder, Class<T> valueType) {
        Map<String, T> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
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
