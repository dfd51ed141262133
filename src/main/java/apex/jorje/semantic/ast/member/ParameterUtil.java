package apex.jorje.semantic.ast.member;

import apex.jorje.data.ast.ParameterRef;
import apex.jorje.semantic.symbol.type.TypeInfo;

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
            copies.add(Parameter.builder().setDefiningType(definingType).setType(p.getType())
                    .setName(p.getName()).setModifiers(p.getModifierInfo()).build());
        }
        return copies.build();
    }

    /**
     * Parse-tree parameters need a symbol resolver for their types, which this layer does not
     * have; only an empty list converts.
     */
    public static List<Parameter> toParameter(TypeInfo definingType, List<ParameterRef> parameters) {
        if (!parameters.isEmpty()) {
            throw new UnsupportedOperationException("parameter references are not resolved here");
        }
        return ImmutableList.of();
    }

    private static List<Parameter> create(TypeInfo definingType, List<TypeInfo> types, String prefix) {
        final ImmutableList.Builder<Parameter> parameters = ImmutableList.builder();
        for (int i = 0; i < types.size(); i++) {
            parameters.add(Parameter.builder().setDefiningType(definingType).setType(types.get(i))
                    .setName(prefix + i).build());
        }
        return parameters.build();
    }
}
