package apex.jorje.semantic.ast.modifier;

/**
 * A named parameter of an annotation.
 */
public final class AnnotationParameter {
    private final String name;

    public AnnotationParameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
