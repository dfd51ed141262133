package apex.jorje.semantic.ast.modifier;

/**
 * A name = value parameter of an annotation.
 */
public final class AnnotationParameter {
    private final String name;
    private final String value;

    public AnnotationParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
