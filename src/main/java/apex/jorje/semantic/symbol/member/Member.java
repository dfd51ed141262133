package apex.jorje.semantic.symbol.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A named member of a type: a method, a field or a property.
 */
public interface Member {
    String getName();

    TypeInfo getDefiningType();

    Type getMemberType();

    ModifierGroup getModifiers();

    Location getLoc();

    enum Type {
        METHOD,
        FIELD,
        PROPERTY
    }
}
