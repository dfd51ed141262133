/*
 * Resolves a type reference used with `.class`. The result is either a System Type value, or a
 * static variable named "class" found by label binding or on the Page type. validate chooses among
 * these paths and stores the outcome in type and field. emit then either loads that variable or
 * pushes the erased bytecode name and emits the type-token call. lookupType is a static helper
 * that resolves the name through several fallbacks: it first tries a nested type, then a normal
 * lookup, then shorter name prefixes.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.bcl.SystemEmitMethods;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.member.variable.VariableEmitLoadVisitor;
import apex.jorje.semantic.symbol.member.variable.VariableVisitor;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.resolver.VariableResolver;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.semantic.symbol.type.common.SObjectTypeInfoUtil;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;

import java.util.List;
import java.util.Optional;

public class ClassRefExpression extends Expression {

    private final Location loc;
    private final TypeRef typeRef;
    private TypeInfo type;
    private Optional<Variable> field;

    public ClassRefExpression(AstNode definingNode, Expr.ClassRefExpr x) {
        super(definingNode);
        this.loc = x.loc;
        this.typeRef = x.type;
        // field stays empty unless validate binds a variable, and emit branches on whether it is
        // present.
        this.field = Optional.empty();
    }

    /**
     * Returns the first resolved match among its fallbacks, or else the unresolved result of the
     * normal lookup, so callers must check isResolved.
     */
    static TypeInfo lookupType(SymbolResolver symbols, TypeInfo referenceType,
                               TypeRef typeRef) {
        final List<Identifier> names = typeRef.getNames();
        if (typeRef.getTypeArguments().isEmpty()) {
            // The first name is tried as a nested type of the referencing type. For example, from
            // a type whose bytecode name is Outer, the reference Inner tries "Outer$Inner", and a
            // generic match is ignored.
            final String innerTypeName =
                    referenceType.getBytecodeName() + "$" + names.get(0).getValue();
            final TypeInfo innerType = symbols.get(innerTypeName);
            if (innerType != null && innerType.getTypeArguments().isEmpty()) {
                return innerType;
            }
        }

        final TypeInfo type = symbols.lookupTypeInfo(referenceType, typeRef, ReferenceType.CLASS);

        // Prefix search runs only for non-generic references that failed the normal lookup.
        if (!type.isResolved() && typeRef.getTypeArguments().isEmpty()) {
            final VariableResolver resolver = new VariableResolver(symbols, referenceType);
            final int size = typeRef.getNames().size();
            // At most the first four names are considered, and the loop tries the longest prefix
            // first. For a.b.c, minSize is 3. The full name a.b.c resolving does not return here,
            // because the field check needs i < minSize, so the loop goes on to a.b.
            final int minSize = Math.min(size, 4);
            for (int i = minSize; i > 0; i--) {
                final TypeInfo currentType =
                        symbols.lookupTypeInfoIdentifiers(referenceType, names.subList(0, i), ReferenceType.CLASS);
                if (currentType.isResolved() && currentType.getTypeArguments().isEmpty()) {
                    // Say we have a::b::c.
                    // If we find confident type resolution at a::b, we have to make sure
                    // that c isn't a field name for a::b. If it is, we won't bind at a::b.
                    if (i < minSize) {
                        // The single name right after the prefix, for example c when the prefix is
                        // a.b, is checked as a static field of the prefix type.
                        List<Identifier> tail = names.subList(i, i + 1);
                        List<Variable> variables =
                                resolver.lookup(ReferenceType.LOAD, IdentifierContext.STATIC,
                                        currentType, tail);
                        // No such field means the prefix really names the type, so it is returned.
                        if (variables.isEmpty()) {
                            return currentType;
                        }

                        // c is a field of the prefix just below the full name: bind to that prefix
                        // only for a concrete SObject, otherwise keep the originally looked-up type.
                        if (i + 1 == minSize) {
                            return SObjectTypeInfoUtil.isConcreteSObject(currentType)
                                    ? currentType
                                    : type;
                        }
                    }
                }
            }
        }

        return type;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        final Errors errors = scope.getErrors();

        if (typeRef == null) {
            errors.markInvalid(this);
            return;
        }

        this.type = lookupType(symbols, getDefiningType(), typeRef);

        // An unresolved non-generic name may instead be a variable path ending in a static member
        // named "class". Binding it gives this node the variable's type and makes emit load that
        // variable.
        if (!type.isResolved() && typeRef.getTypeArguments().isEmpty()) {
            Identifier labelNamedClass = Identifiers.newIdentifier(loc, "class");
            final Variable label = StaticLabelBind.bindToLabel(
                    scope,
                    this,
                    getDefiningType(),
                    typeRef.getNames(),
                    labelNamedClass,
                    typeRef.getNames().size());
            if (label != null) {
                setType(label.getType());
                field = Optional.of(label);
                return;
            } else if (errors.isInvalid(this)) {
                return;
            }
        } else if (TypeInfoEquivalence.isEquivalent(type, symbols.getPageTypeInfo())) {
            final FieldInfo page =
                    symbols
                            .getPageTypeInfo()
                            .fields()
                            .get(symbols, getDefiningType(), "class", FieldTable.LookupMode.STATIC_VARIABLE);
            if (page != null) {
                setType(page.getType());
                field = Optional.of(page);
                return;
            } else {
                errors.markInvalid(this, I18nSupport.getLabel("page.does.not.exist", "class"));
                return;
            }
        }

        if (!type.isResolved()) {
            errors.markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
            return;
        } else if (!Visibility.isTypeVisible(
                symbols.getAccessEvaluator(),
                getDefiningType(),
                type,
                Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()),
                Visibility.CheckGenericTypeArguments.YES)) {
            errors.markInvalid(this, I18nSupport.getLabel("type.not.visible", type));
            return;
        }

        // The expression's own type is always System Type here. The referenced type stays in
        // this.type for emit and getClassType.
        final TypeInfo t = symbols.lookupTypeInfo(getDefiningType(), InternalTypeInfos.SYSTEM_TYPE);
        setType(t);
    }

    @Override
    public void emit(Emitter emitter) {
        if (field.isPresent()) {
            final VariableVisitor.Context context = new VariableVisitor.Context(loc);
            final VariableEmitLoadVisitor visitor = new VariableEmitLoadVisitor(this, emitter);
            field.get().accept(visitor, context);
            return;
        }
        // The void type is pushed as the literal name "void"; other types use TypeEraser's erased
        // bytecode name.
        String bytecodeName =
                TypeInfoEquivalence.isEquivalent(type, TypeInfos.VOID)
                        ? "void"
                        : TypeEraser.eraseBytecodeName(type);
        emitter.push(loc, bytecodeName);
        // The type-token method is emitted right after the name is pushed.
        emitter.emit(Locations.NONE, SystemEmitMethods.GET_TYPE_TOKEN);
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public TypeInfo getClassType() {
        return this.type;
    }

    public TypeRef getTypeRef() {
        return this.typeRef;
    }

    /**
     * Empty unless validate bound a label or the Page variable; in that case getClassType still
     * holds the unresolved lookup.
     */
    public Optional<Variable> getVariable() {
        return field;
    }
}
