/*
 * Immutable value for one method parameter, built through a fluent Builder whose setters each
 * return the builder. build checks only by assertion that a type and a name were set; the defining
 * type may be left unset, and modifiers default to an empty group. toType maps a parameter list to
 * its types in order.
 */
package apex.jorje.semantic.ast.member;

import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A method parameter: its name, type and modifiers, and the type whose method declares it.
 */
public final class Parameter {
    private final TypeInfo definingType;
    private final TypeInfo type;
    private final String name;
    private final ModifierGroup modifiers;

    private Parameter(Builder builder) {
        definingType = builder.definingType;
        type = builder.type;
        name = builder.name;
        modifiers = builder.modifiers;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Keeps the list order and any duplicates, so the result lines up one to one with the
     * parameters; an empty list gives an empty list.
     */
    public static List<TypeInfo> toType(List<Parameter> parameters) {
        final ImmutableList.Builder<TypeInfo> builder = ImmutableList.builder();
        for (Parameter parameter : parameters) {
            builder.add(parameter.getType());
        }
        return builder.build();
    }

    public TypeInfo getDefiningType() {
        return definingType;
    }

    public TypeInfo getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ModifierGroup getModifierInfo() {
        return modifiers;
    }

    @Override
    public String toString() {
        // Prints the Apex type name, then the parameter name, for example Integer count.
        return type.getApexName() + " " + name;
    }

    public static final class Builder {
        private TypeInfo definingType;
        private TypeInfo type;
        private String name;
        /**
         * Starts as the empty group, so a parameter built without setModifiers never holds null
         * modifiers.
         */
        private ModifierGroup modifiers = ModifierGroups.NONE;

        private Builder() {
        }

        public Builder setDefiningType(TypeInfo definingType) {
            this.definingType = definingType;
            return this;
        }

        public Builder setType(TypeInfo type) {
            this.type = type;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setModifiers(ModifierGroup modifiers) {
            this.modifiers = modifiers;
            return this;
        }

        public Parameter build() {
            // This check runs only when assertions are enabled; otherwise a missing type or name
            // passes through as null.
            assert type != null && name != null : "parameter needs a type and a name";
            return new Parameter(this);
        }
    }
}
