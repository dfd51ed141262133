/*
 * Makes placeholder types flagged as unresolved, either a plain type from a dotted name or a
 * generic over given arguments, so UnresolvedErrorCalculator can report them.
 */
package apex.jorje.semantic.symbol.type;

import com.google.common.collect.MoreLists;

import java.util.List;

/**
 * Types that stand for a failed lookup or an invalid generic. They report isResolved() false.
 */
public final class UnresolvedTypeInfoFactory {
    private UnresolvedTypeInfoFactory() {
    }

    /**
     * The bytecode name swaps dots for slashes: "Foo.Bar" becomes "Foo/Bar".
     */
    public static StandardTypeInfoImpl create(String apexName) {
        return StandardTypeInfoImpl.builder()
                .setApexName(apexName)
                .setBytecodeName(apexName.replace('.', '/'))
                .setResolved(false)
                .build();
    }

    public static GenericTypeInfo create(TypeInfo unreifiedType, List<TypeInfo> typeArguments) {
        return GenericTypeInfo.builder()
                .setUnreifiedType(unreifiedType)
                .setTypeArguments(typeArguments)
                .buildUnresolved();
    }

    /**
     * Varargs form that wraps the arguments in an immutable list and delegates.
     */
    public static GenericTypeInfo create(TypeInfo unreifiedType, TypeInfo... typeArguments) {
        return create(unreifiedType, MoreLists.asImmutableList(typeArguments));
    }
}
