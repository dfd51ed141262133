/*
 * Bundles a type's node, its modifiers and the error collector, so an annotation rule can read the
 * modifiers and report problems.
 */
package apex.jorje.semantic.ast.modifier.rule;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.exception.Errors;

/**
 * The annotated type's node with its modifiers; errors are reported on the node.
 */
public final class TypeContext {
    private final AstNode node;
    private final ModifierGroup modifiers;
    private final Errors errors;

    public TypeContext(AstNode node, ModifierGroup modifiers, Errors errors) {
        this.node = node;
        this.modifiers = modifiers;
        this.errors = errors;
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public void addNodeError(String message) {
        // Errors land on the node given at construction, with the given message.
        errors.markInvalid(node, message);
    }
}
