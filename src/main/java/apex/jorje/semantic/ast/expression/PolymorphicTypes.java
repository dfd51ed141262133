package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.symbol.resolver.Distance;
import apex.jorje.semantic.symbol.type.TypeInfo;

public final class PolymorphicTypes {

    private PolymorphicTypes() {}

    /**
     * Whether the validated expression's value may be assigned to targetType, seen from
     * definingType.
     */
    public static boolean isAssignable(TypeInfo definingType, Expression expr, TypeInfo targetType) {
        return Distance.get().isAssignable(definingType, expr.getType(), targetType);
    }
}
