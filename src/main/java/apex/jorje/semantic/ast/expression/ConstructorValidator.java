/*
 * Validates constructor argument expressions in order and returns their types as an immutable
 * list, one entry per argument in the same positions.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.visitor.IllegalInstanceReferenceVisitor;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.collect.ImmutableList;

import java.util.List;

class ConstructorValidator {

    private ConstructorValidator() {}

    static List<TypeInfo> validateParametersAndGetTypes(SymbolResolver symbols,
            ValidationScope scope, List<Expression> parameters) {
        final ImmutableList.Builder<TypeInfo> builder = ImmutableList.builder();

        for (final Expression expression : parameters) {
            expression.validate(symbols, scope);
            // The type is added even for an invalid argument, so the list always lines up with the
            // parameter positions.
            builder.add(expression.getType());
            // Only arguments that validated without errors are checked with
            // IllegalInstanceReferenceVisitor.
            if (!scope.getErrors().isInvalid(expression)) {
                expression.traverse(IllegalInstanceReferenceVisitor.get(), scope);
            }
        }

        return builder.build();
    }
}
