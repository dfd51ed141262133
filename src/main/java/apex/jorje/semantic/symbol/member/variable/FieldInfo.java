package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.symbol.member.Member;

/**
 * A field or property of a type.
 */
public interface FieldInfo extends Member, Variable {
    @Override
    default <T> T accept(VariableVisitor<T> visitor, VariableVisitor.Context context) {
        return visitor.visit(this, context);
    }
}
