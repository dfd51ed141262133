/*
 * Models a cast expression: it validates that the target type resolves, is visible and fits the
 * operand's type, then emits bytecode that converts or checks the operand to that type. The
 * operand node is built in the constructor from the parsed cast and is the only child visited by
 * traverse. validate must run before emit, because the cast type is only looked up and stored
 * through setType during validation. emit reads it back through getType().
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.TypeConversion;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.common.util.VersionUtil;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.resolver.Distance;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.Version;

import org.objectweb.asm.Opcodes;

public class CastExpression extends Expression {

    private final Location loc;
    private final TypeRef typeRef;
    private final Expression expression;
    // Not final because it isn't calculated in ctor.
    private TypeInfo type;

    public CastExpression(AstNode definingNode, Expr.CastExpr expr) {
        super(definingNode);
        this.loc = Locations.from(expr);

        this.typeRef = expr.type;
        // The operand node is created with this cast as its defining node, so it shares the cast's
        // enclosing type.
        this.expression = AstNodes.get().create(this, expr.expr);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // visitEnd runs even when visit declines the node, so every visit is paired with an end
        // call.
        if (visitor.visit(this, scope)) {
            expression.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // The operand is validated first so that its type is known and its invalid state can stop
        // this node's checks early.
        expression.validate(symbols, scope);

        Errors errors = scope.getErrors();

        // An invalid operand or a missing type reference marks the cast invalid without a message
        // of its own, and leaves type null.
        if (errors.isInvalid(expression) || typeRef == null) {
            errors.markInvalid(this);
            return;
        }

        type = symbols.lookupTypeInfo(getDefiningType(), typeRef);

        final TypeInfo expressionType = expression.getType();
        // The checks run in a fixed order: resolution, then visibility, then whether the operand's
        // basic type may be cast. Only the first failure is reported.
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
        } else if (!isLegalBasicType(this, expressionType.getBasicType())) {
            errors.markInvalid(this, I18nSupport.getLabel("invalid.cast.type", expressionType));
            return;
        } else if (Distance.get().getCommonType(getDefiningType(), expressionType, type) == null &&
                !PolymorphicTypes.isAssignable(getDefiningType(), expression, type) &&
                // check for unit type after distance calculation, since we may have an object that implements
                // the common interface
                expressionType.getUnitType() != UnitType.INTERFACE &&
                type.getUnitType() != UnitType.INTERFACE) {
            errors.markInvalid(this, I18nSupport.getLabel("incompatible.cast.types", expression.getType(), type));
        }

        // This also runs after the incompatible-types error, which does not return, so an invalid
        // cast still carries its target type.
        setType(type);
    }

    @Override
    public void emit(Emitter emitter) {
        expression.emit(emitter);
        // Void operands only reach emit when isLegalBasicType allowed them.
        if (expression.getType().getBasicType() == BasicType.VOID) {
            // A void method call leaves nothing on the stack, so push null in its place to be cast.
            emitter.emit(loc, Opcodes.ACONST_NULL);
        }
        TypeConversion.emitOrCheckCast(loc, emitter, expression.getType(), getType());
    }

    private boolean isLegalBasicType(AstNode node, BasicType basicType) {
        // A void operand is accepted only for code units whose version is below V174.
        return basicType.canBeCastOrInstanceOf() || (basicType == BasicType.VOID && VersionUtil.get(node).isLessThan(Version.V174));
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    /**
     * Returns null until validate has looked up the target type.
     */
    public TypeInfo getCastType() {
        return this.type;
    }

    public TypeRef getTypeRef() {
        return this.typeRef;
    }

    public Expression getExpression() {
        return this.expression;
    }
}
