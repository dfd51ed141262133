package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;

import java.util.stream.Collectors;

/**
 * The parents of a reified generic: its unreified type's, with the type arguments substituted.
 */
class ReifiedParentsInitializer implements Initializer<ParentTable, TypeInfo> {
    @Override
    public ParentTable get(TypeInfo type) {
        GenericTypeInfo reified = (GenericTypeInfo) type;
        ParentTable parents = reified.getUnreifiedType().parents();
        return ParentTable.of(GenericTypeInfoUtil.substitute(parents.superType(), reified),
                parents.interfaces().stream()
                        .map(parent -> GenericTypeInfoUtil.substitute(parent, reified))
                        .collect(Collectors.toList()));
    }
}
