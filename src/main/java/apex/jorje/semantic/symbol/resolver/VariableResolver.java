package apex.jorje.semantic.symbol.resolver;

import apex.jorje.data.Identifier;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.ReferenceType;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a chain of names as fields: the first on the given type, each next one on the type of
 * the field before it.
 */
public class VariableResolver {

    private final SymbolResolver symbols;
    private final TypeInfo referencingType;

    public VariableResolver(SymbolResolver symbols, TypeInfo referencingType) {
        this.symbols = symbols;
        this.referencingType = referencingType;
    }

    /**
     * One variable per name, or an empty list when any name is not a field.
     */
    public List<Variable> lookup(ReferenceType referenceType, IdentifierContext context, TypeInfo type,
            List<Identifier> names) {
        final List<Variable> variables = new ArrayList<>();
        for (Identifier name : names) {
            final Variable variable = symbols.lookupVariableInfo(referencingType, referenceType, context, type, name);
            if (variable == null) {
                return ImmutableList.of();
            }
            variables.add(variable);
            type = variable.getType();
            context = IdentifierContext.OBJECT;
        }
        return variables;
    }
}
