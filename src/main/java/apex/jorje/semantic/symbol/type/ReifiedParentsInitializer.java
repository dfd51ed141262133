/*
 * Builds a reified generic's parents by reading the unreified type's parent table and substituting
 * the type arguments into each interface, in their original order, and into the supertype.
 */
package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;

import com.google.common.collect.ImmutableList;

/**
 * The parents of a reified generic: its unreified type's, with the type arguments substituted.
 */
class ReifiedParentsInitializer implements Initializer<ParentTable, TypeInfo> {
    @Override
    public ParentTable get(TypeInfo type) {
        GenericTypeInfo reified = (GenericTypeInfo) type;
        // Reads the unreified type's memoized parents; the reified type gets a new table of its
        // own.
        ParentTable parents = reified.getUnreifiedType().parents();
        ImmutableList.Builder<TypeInfo> interfaces = ImmutableList.builder();
        for (TypeInfo parent : parents.interfaces()) {
            interfaces.add(GenericTypeInfoUtil.substitute(parent, reified));
        }
        return ParentTable.of(GenericTypeInfoUtil.substitute(parents.superType(), reified), interfaces.build());
    }
}
