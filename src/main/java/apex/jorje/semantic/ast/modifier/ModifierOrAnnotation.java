package apex.jorje.semantic.ast.modifier;

import apex.jorje.semantic.symbol.type.ModifierTypeInfo;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A modifier or annotation as written, with the annotation's parameters.
 */
public final class ModifierOrAnnotation {
    private final ModifierTypeInfo type;
    private final List<AnnotationParameter> parameters;

    public ModifierOrAnnotation(ModifierTypeInfo type, List<AnnotationParameter> parameters) {
        this.type = type;
        this.parameters = ImmutableList.copyOf(parameters);
    }

    public ModifierTypeInfo getType() {
        return type;
    }

    /**
     * The parameter of that name, ignoring case, or null when it was not given.
     */
    public AnnotationParameter getParameter(String name) {
        for (AnnotationParameter parameter : parameters) {
            if (parameter.getName().equalsIgnoreCase(name)) {
                return parameter;
            }
        }
        return null;
    }
}
