package apex.jorje.semantic.ast.modifier.rule;

/**
 * A check an annotation makes on the method, field or type that carries it.
 */
public interface AnnotationContextRule {
    void validate(MethodContext context);

    void validate(FieldContext context);

    void validate(TypeContext context);
}
