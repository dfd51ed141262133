/*
 * Resolves a plain or dotted variable name to a Variable during validate, records that variable's
 * type as the expression's type, and later emits a load or a store of it. The constructor refuses
 * a parsed expression that carries a dotted prefix expression and keeps only the names. validate
 * must run before emit or isInstanceFieldLoad, because both read the variable it sets; emit hands
 * that variable a store or load visitor chosen by the store flag.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.exception.UnexpectedCodePathException;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.member.variable.VariableEmitLoadVisitor;
import apex.jorje.semantic.symbol.member.variable.VariableEmitStoreVisitor;
import apex.jorje.semantic.symbol.member.variable.VariableVisitor;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import java.util.List;

/**
 * A named variable, loaded or, in store form, stored to (the value, and for an instance field
 * the receiver, being already on the stack). A single name is a variable of the defining type;
 * {@code Label.name} is a custom label and {@code Type.name} a static field of that type.
 */
public class VariableExpression extends Expression {
    private final Location loc;
    private final List<Identifier> names;
    /**
     * Fixed at construction: true makes validate look the name up as a store reference and emit
     * use the store visitor.
     */
    private final boolean store;
    // Set by validate.
    private Variable variable;

    public VariableExpression(AstNode definingNode, Expr.VariableExpr x, boolean store) {
        super(definingNode);
        // Only a bare chain of names is handled here; a dotted expression before the names throws.
        if (x.dottedExpr.isPresent()) {
            throw new UnexpectedCodePathException("VariableExpr with a dotted expression");
        }
        this.loc = Locations.from(x.names);
        this.names = x.names;
        this.store = store;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        final TypeInfo definingType = getDefiningType();
        final ReferenceType referenceType = store ? ReferenceType.STORE : ReferenceType.LOAD;
        // The last identifier is the variable's own name, and any earlier identifiers form the
        // qualifier.
        final Identifier name = Iterables.getLast(names);
        // A single name such as x is looked up on the defining type, as a static or an object
        // reference depending on whether the scope is static.
        if (names.size() == 1) {
            variable = symbols.lookupVariableInfo(definingType, referenceType,
                    scope.isStaticContext() ? IdentifierContext.STATIC : IdentifierContext.OBJECT, definingType, name);
        } else {
            final List<Identifier> prefix = names.subList(0, names.size() - 1);
            // For a name such as Label.foo, a label binding is tried first with prefix [Label] and
            // name foo; the check below skips the type lookup when this node has already been
            // marked invalid.
            variable = StaticLabelBind.bindToLabel(scope, this, definingType, prefix, name, prefix.size());
            if (variable == null && !scope.getErrors().isInvalid(this)) {
                // Otherwise the prefix is read as a class name, so Type.count resolves Type and
                // then looks up count as a static variable of it; an unresolved type leaves
                // variable null.
                final TypeInfo type = symbols.lookupTypeInfoIdentifiers(definingType, prefix, ReferenceType.CLASS);
                variable = type.isResolved()
                        ? symbols.lookupVariableInfo(definingType, referenceType, IdentifierContext.STATIC, type, name)
                        : null;
            }
        }
        if (variable != null) {
            setType(variable.getType());
        } else if (!scope.getErrors().isInvalid(this)) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("variable.does.not.exist", getName()));
        }
    }

    @Override
    public void emit(Emitter emitter) {
        final VariableVisitor<Void> visitor = store
                ? new VariableEmitStoreVisitor(this, emitter)
                : new VariableEmitLoadVisitor(this, emitter);
        // The variable calls back into the visitor and receives the location for the emitted code.
        variable.accept(visitor, new VariableVisitor.Context(loc));
    }

    /**
     * True for a load of a field that belongs to an instance.
     */
    public boolean isInstanceFieldLoad() {
        // False for a store, for a variable that is not a FieldInfo and for a static field; it is
        // also false before validate, while variable is still null.
        return !store && variable instanceof FieldInfo && !((FieldInfo) variable).getModifiers().has(ModifierTypeInfos.STATIC);
    }

    /**
     * The dotted name.
     */
    public String getName() {
        // Joins the identifier values with dots, so [Label, foo] becomes Label.foo; validate uses
        // this text in the not-found message.
        return Joiner.on(".").join(Iterables.transform(names, Identifier::getValue));
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
