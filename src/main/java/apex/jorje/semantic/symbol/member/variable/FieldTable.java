package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.Collection;

/**
 * The fields and properties of a type, by name ignoring case.
 */
public interface FieldTable {
    /**
     * The field of that name that is static or instance as the mode asks, or null.
     */
    FieldInfo get(SymbolResolver symbols, TypeInfo referencingType, String name, LookupMode mode);

    Collection<FieldInfo> all();

    enum LookupMode {
        STATIC_VARIABLE,
        INSTANCE_VARIABLE
    }
}
