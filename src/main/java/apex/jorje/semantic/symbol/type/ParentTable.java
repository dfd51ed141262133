/*
 * Holds a type's supertype and an immutable copy of its interface list, both of which are fixed
 * once built.
 */
package apex.jorje.semantic.symbol.type;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The supertype (null when there is none) and the implemented interfaces of a type.
 */
public final class ParentTable {
    /**
     * Used as the default for types with no parents: no supertype and no interfaces.
     */
    public static final ParentTable NONE = of(null, ImmutableList.of());

    private final TypeInfo superType;
    private final List<TypeInfo> interfaces;

    private ParentTable(TypeInfo superType, List<TypeInfo> interfaces) {
        this.superType = superType;
        this.interfaces = interfaces;
    }

    public static ParentTable of(TypeInfo superType, List<TypeInfo> interfaces) {
        // copyOf throws on a null list or a null element and stores an immutable copy.
        return new ParentTable(superType, ImmutableList.copyOf(interfaces));
    }

    public TypeInfo superType() {
        return superType;
    }

    public List<TypeInfo> interfaces() {
        return interfaces;
    }
}
