package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Something a name can refer to and load or store: a field or a property.
 */
public interface Variable {
    TypeInfo getType();

    <T> T accept(VariableVisitor<T> visitor, VariableVisitor.Context context);
}
