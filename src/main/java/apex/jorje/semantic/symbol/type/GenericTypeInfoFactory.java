/*
 * Builds generic types for lists, sets, maps, list iterators and any other generic base, falling
 * back to unresolved types when the base or any argument is unresolved, or when a map or set has
 * void as its first argument. The overloads taking a SymbolResolver then intern the result in a
 * map held by the compiler service, so equivalent generics share one instance. Query result lists
 * use a separate map, keeping them apart from plain lists of the same element type.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import com.google.common.base.Equivalence;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.MoreLists;

import java.util.List;
import java.util.Map;

public class GenericTypeInfoFactory {
    private GenericTypeInfoFactory() {
    }

    public static GenericTypeInfo createList(TypeInfo elementType) {
        return create(TypeInfos.LIST, ImmutableList.of(elementType));
    }

    public static GenericTypeInfo createList(SymbolResolver symbols, TypeInfo elementType) {
        return create(symbols, TypeInfos.LIST, ImmutableList.of(elementType));
    }

    public static GenericTypeInfo createListIterator(TypeInfo elementType) {
        return create(WrapperTypeInfos.SYSTEM_LIST_ITERATOR, ImmutableList.of(elementType));
    }

    public static GenericTypeInfo createSet(TypeInfo elementType) {
        return create(TypeInfos.SET, ImmutableList.of(elementType));
    }

    public static GenericTypeInfo createSet(SymbolResolver symbols, TypeInfo elementType) {
        return create(symbols, TypeInfos.SET, ImmutableList.of(elementType));
    }

    public static GenericTypeInfo createMap(TypeInfo keyType, TypeInfo valueType) {
        return create(TypeInfos.MAP, MoreLists.concatList(keyType, valueType));
    }

    public static GenericTypeInfo createMap(SymbolResolver symbols, TypeInfo keyType, TypeInfo valueType) {
        return create(symbols, TypeInfos.MAP, MoreLists.concatList(keyType, valueType));
    }

    public static GenericTypeInfo create(TypeInfo type, TypeInfo... argumentTypes) {
        return create(type, MoreLists.asImmutableList(argumentTypes));
    }

    public static GenericTypeInfo create(TypeInfo unreifiedType, List<TypeInfo> argumentTypes) {
        assert unreifiedType != null && argumentTypes != null : "parameters cannot be null";
        assert !argumentTypes.isEmpty() : "argument types must be non empty";

        // Unresolved input goes to UnresolvedTypeInfoFactory rather than the builder; build may
        // still mark the result unresolved for a wrong argument count or excess depth.
        if (!unreifiedType.isResolved() || isUnresolved(unreifiedType, argumentTypes)) {
            return UnresolvedTypeInfoFactory.create(unreifiedType, argumentTypes);
        }

        return GenericTypeInfo.builder()
                .setUnreifiedType(unreifiedType)
                .setTypeArguments(argumentTypes)
                .build();
    }

    public static GenericTypeInfo create(SymbolResolver symbols, TypeInfo unreifiedType, List<TypeInfo> argumentTypes) {
        GenericTypeInfo type = create(unreifiedType, argumentTypes);
        // The first instance stored for an equivalence class is returned for every later
        // equivalent request.
        return getCanonicalType(type, symbols.getCompilerService().getCanonicalGenerics());
    }

    /**
     * Looks up by equivalence wrapper and stores the given type when absent, so the map gains one
     * entry per distinct generic.
     */
    private static GenericTypeInfo getCanonicalType(GenericTypeInfo type, Map<Equivalence.Wrapper<TypeInfo>, GenericTypeInfo> canonicalGenerics) {
        GenericTypeInfo canonicalType = canonicalGenerics.get(type.getEquivalenceWrapper());
        if (canonicalType != null) {
            return canonicalType;
        }

        canonicalGenerics.put(type.getEquivalenceWrapper(), type);
        return type;
    }

    public static GenericTypeInfo createQueryResultList(TypeInfo elementType) {
        // The void check applies only to maps and sets, so for a list only an unresolved element
        // type leads to the fallback.
        if (isUnresolved(TypeInfos.LIST, ImmutableList.of(elementType))) {
            return UnresolvedTypeInfoFactory.create(TypeInfos.LIST, elementType);
        }

        return GenericTypeInfo.builder()
                .setUnreifiedType(TypeInfos.LIST)
                .setTypeArguments(elementType)
                .setQueryResultList()
                .build();
    }

    public static GenericTypeInfo createQueryResultList(SymbolResolver symbols, TypeInfo elementType) {
        GenericTypeInfo queryResultList = createQueryResultList(elementType);
        return getCanonicalType(queryResultList, symbols.getCompilerService().getCanonicalGenericsForQueryResultList());
    }

    private static boolean isUnresolved(TypeInfo unreifiedType, List<TypeInfo> argumentTypes) {
        BasicType basicType = unreifiedType.getBasicType();
        // Only the first argument is tested: a set of void or a map with void keys is unresolved,
        // while a map with void values passes this check.
        if ((basicType == BasicType.MAP || basicType == BasicType.SET)
                && TypeInfoEquivalence.isEquivalent(argumentTypes.get(0), TypeInfos.VOID)) {
            return true;
        }

        for (TypeInfo argumentType : argumentTypes) {
            if (!argumentType.isResolved()) {
                return true;
            }
        }

        return false;
    }
}
