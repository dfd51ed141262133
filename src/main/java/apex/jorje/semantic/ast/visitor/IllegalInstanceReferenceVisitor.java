/*
 * Flags each variable expression that loads an instance field while the scope is in a static
 * method or static initializer. It records the error in the scope's error sink and holds no state
 * of its own, so one shared instance serves every traversal.
 */
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.services.I18nSupport;

/**
 * Reports loads of instance fields where there is no instance (a static context).
 */
public final class IllegalInstanceReferenceVisitor extends AstVisitor<ValidationScope> {
    private static final IllegalInstanceReferenceVisitor INSTANCE = new IllegalInstanceReferenceVisitor();

    private IllegalInstanceReferenceVisitor() {}

    public static IllegalInstanceReferenceVisitor get() {
        return INSTANCE;
    }

    @Override
    public boolean visit(VariableExpression node, ValidationScope scope) {
        // Both checks must hold: an instance load outside any method, where getMethod is null,
        // counts as not static and is not reported.
        if (scope.isStaticContext() && node.isInstanceFieldLoad()) {
            scope.getErrors().markInvalid(node, I18nSupport.getLabel("illegal.instance.reference", node.getName()));
        }
        return true;
    }
}
