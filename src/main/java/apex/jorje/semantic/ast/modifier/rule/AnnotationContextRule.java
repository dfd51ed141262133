package apex.jorje.semantic.ast.modifier.rule;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.exception.Errors;

/**
 * A check an annotation makes on the method, field or type that carries it.
 */
public interface AnnotationContextRule {
    void validate(MethodContext context);

    void validate(FieldContext context);

    void validate(TypeContext context);

    /**
     * The annotated node with its modifiers; errors are reported on the node.
     */
    abstract class Context {
        private final AstNode node;
        private final ModifierGroup modifiers;
        private final Errors errors;

        Context(AstNode node, ModifierGroup modifiers, Errors errors) {
            this.node = node;
            this.modifiers = modifiers;
            this.errors = errors;
        }

        public ModifierGroup getModifiers() {
            return modifiers;
        }

        public void addNodeError(String message) {
            errors.markInvalid(node, message);
        }
    }
}
