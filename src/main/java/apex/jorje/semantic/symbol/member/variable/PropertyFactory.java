package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

public final class PropertyFactory {
    private PropertyFactory() {
    }

    /**
     * A property member with the property's own modifiers. The getter and setter modifiers are
     * accepted for the caller's shape; nothing here checks accessor visibility.
     */
    public static FieldInfo create(TypeInfo definingType, TypeInfo type, String name, ModifierGroup property,
            ModifierGroup getter, ModifierGroup setter) {
        return new StandardFieldInfo(definingType, type, name, property, Locations.NONE, Member.Type.PROPERTY);
    }
}
