/*
 * Builds immutable parameter lists for a defining type in three ways: from bare types with
 * generated names, from parsed parameter references, or by copying existing parameters onto
 * another defining type. Every list keeps the input order.
 */
package apex.jorje.semantic.ast.member;

import apex.jorje.data.ast.ParameterRef;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.reference.TypeReferences;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ParameterUtil {
    private ParameterUtil() {
    }

    /**
     * Parameters named "$hidden0", "$hidden1", ...; no source name can clash with them.
     */
    public static List<Parameter> toHidden(TypeInfo definingType, List<TypeInfo> types) {
        return create(definingType, types, "$hidden");
    }

    /**
     * Parameters named "param0", "param1", ...
     */
    public static List<Parameter> toNamed(TypeInfo definingType, List<TypeInfo> types) {
        return create(definingType, types, "param");
    }

    /**
     * The same parameters declared by definingType.
     */
    public static List<Parameter> copy(TypeInfo definingType, List<Parameter> parameters) {
        final ImmutableList.Builder<Parameter> copies = ImmutableList.builder();
        for (Parameter p : parameters) {
            // Only the defining type changes; the type, name and modifiers are carried over as
            // they are.
            copies.add(Parameter.builder().setDefiningType(definingType).setType(p.getType())
                    .setName(p.getName()).setModifiers(p.getModifierInfo()).build());
        }
        return copies.build();
    }

    /**
     * Parameters named as written, their types worked out as a method's return type is
     * (TypeReferences.createResolvable).
     */
    public static List<Parameter> toParameter(TypeInfo definingType, List<ParameterRef> parameters) {
        final ImmutableList.Builder<Parameter> converted = ImmutableList.builder();
        for (ParameterRef p : parameters) {
            // No modifiers are set here, so each converted parameter gets the builder's empty
            // default group; its type is whatever createResolvable(...).get() yields for the
            // written type.
            converted.add(Parameter.builder().setDefiningType(definingType)
                    .setType(TypeReferences.createResolvable(p.type).get()).setName(p.name.getValue()).build());
        }
        return converted.build();
    }

    /**
     * Names each parameter as the prefix plus its zero-based position, so two types with prefix
     * param give param0 and param1; an empty type list gives an empty list.
     */
    private static List<Parameter> create(TypeInfo definingType, List<TypeInfo> types, String prefix) {
        final ImmutableList.Builder<Parameter> parameters = ImmutableList.builder();
        for (int i = 0; i < types.size(); i++) {
            parameters.add(Parameter.builder().setDefiningType(definingType).setType(types.get(i))
                    .setName(prefix + i).build());
        }
        return parameters.build();
    }
}
