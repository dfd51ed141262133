package apex.jorje.semantic.ast.modifier.rule;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.exception.Errors;

public final class FieldContext extends AnnotationContextRule.Context {
    public FieldContext(AstNode node, ModifierGroup modifiers, Errors errors) {
        super(node, modifiers, errors);
    }
}
