/*
 * Builds PropertyInfo members. These are StandardFieldInfo objects with member type PROPERTY and
 * no source location, and they also carry the getter and setter modifier groups.
 */
package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

public final class PropertyFactory {
    private PropertyFactory() {
    }

    /**
     * A property member with the property's own modifiers and those of its getter and setter.
     */
    public static PropertyInfo create(TypeInfo definingType, TypeInfo type, String name, ModifierGroup property,
            ModifierGroup getter, ModifierGroup setter) {
        return new PropertyInfo(definingType, type, name, property, getter, setter);
    }

    public static final class PropertyInfo extends StandardFieldInfo {
        public final ModifierGroup getter;
        public final ModifierGroup setter;

        private PropertyInfo(TypeInfo definingType, TypeInfo type, String name, ModifierGroup property,
                ModifierGroup getter, ModifierGroup setter) {
            // The property's own modifiers become the field's modifiers. Static or instance lookup
            // in StandardFieldTable therefore goes by these, not by the getter or setter groups.
            super(definingType, type, name, property, Locations.NONE, Member.Type.PROPERTY);
            this.getter = getter;
            this.setter = setter;
        }
    }
}
