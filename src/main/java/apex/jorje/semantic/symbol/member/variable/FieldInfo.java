package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.UnitType;

/**
 * A field or property of a type.
 */
public interface FieldInfo extends Member, Variable {
    @Override
    default <T> T accept(VariableVisitor<T> visitor, VariableVisitor.Context context) {
        return visitor.visit(this, context);
    }

    /**
     * Static fields, and every field of a trigger or anonymous unit, are held without a receiver.
     */
    default boolean isHeldStatically() {
        final UnitType unitType = getDefiningType().getUnitType();
        return getModifiers().has(ModifierTypeInfos.STATIC) || unitType == UnitType.TRIGGER || unitType == UnitType.ANONYMOUS;
    }
}
