/*
 * Keeps a type's fields in a case-insensitive map keyed by name, so a name holds one field at
 * most, whether static or instance.
 */
package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.collect.MoreMaps;

import java.util.Collection;
import java.util.Map;

public class StandardFieldTable implements FieldTable {
    private final Map<String, FieldInfo> fields = MoreMaps.newCaseInsensitiveMap();

    /**
     * A field with the same name, ignoring case, is replaced.
     */
    public void add(FieldInfo field) {
        fields.put(field.getName(), field);
    }

    @Override
    public FieldInfo get(SymbolResolver symbols, TypeInfo referencingType, String name, LookupMode mode) {
        final FieldInfo field = fields.get(name);
        // A name held by a field of the other kind gives null rather than a match. For example, a
        // static field looked up with INSTANCE_VARIABLE returns null.
        return field != null && field.getModifiers().has(ModifierTypeInfos.STATIC) == (mode == LookupMode.STATIC_VARIABLE)
                ? field
                : null;
    }

    @Override
    public Collection<FieldInfo> all() {
        return fields.values();
    }
}
