/*
 * One field declarator within a group of field declarations, sharing the group's type and
 * modifiers. It holds a store node for the field, an optional initializer and the initializer's
 * constant value. Validation resolves the name to a FieldInfo kept in the mutable field. It then
 * validates the initializer and the store, each while the resolver's field context marks the
 * field, and checks that the initializer is assignable to the field type. Emit depends on that
 * FieldInfo, so validate must run first, and emit then writes the initialization code for the
 * field.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Identifier;
import apex.jorje.data.JadtFactory;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.TypeConversion;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.PolymorphicTypes;
import apex.jorje.semantic.ast.expression.ReferenceType;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.common.SfdcCalled;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.IdentifierValidator;
import apex.jorje.semantic.symbol.member.variable.ConstantValue;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.services.I18nSupport;

import org.objectweb.asm.Opcodes;

import java.util.Optional;

/**
 * A single field declared in a class, with its optional initializer.
 */
public class FieldDeclaration extends Statement {
    /**
     * The owning group supplies the declared type name, the resolved type and the static modifier
     * that emit checks.
     */
    private final FieldDeclarationStatements declarations;

    private final Identifier name;
    private final Expression store;
    private final Expression assignment;
    /**
     * The initializer's constant value from ConstantValue, and emit treats a non-null value as a
     * constant when deciding to skip a final String initializer.
     */
    private final Object constant;

    private FieldInfo fieldInfo;

    FieldDeclaration(FieldDeclarationStatements declarations, VariableDecl variableDecl) {
        super(declarations);
        this.declarations = declarations;
        this.name = variableDecl.name;
        // Hack to prevent duplication of the identifier logic, we just say this is equivalent to
        // storing it to the variable with no name
        final Expr expr = JadtFactory.variableExpr(Optional.empty(), variableDecl.name);
        this.store = AstNodes.get().createStore(this, expr);
        // Without an initializer, the NOOP sentinel stands in; validate and emit compare it by
        // identity to tell the two cases apart.
        this.assignment = variableDecl.assignment
                .map(value -> AstNodes.get().create(this, value))
                .orElse(Expression.NOOP);
        this.constant = ConstantValue.get(variableDecl.assignment);
    }

    public TypeRef getTypeNameUsed() {
        return declarations.getTypeName();
    }

    public TypeInfo getTypeInfoUsed() {
        return declarations.getType();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // The initializer is visited before the store, in the same order emit evaluates the value
        // and then stores it.
        if (visitor.visit(this, scope)) {
            this.assignment.traverse(visitor, scope);
            this.store.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // Inside the static initializer the name is looked up in a static context, and otherwise
        // in an object context, which includes the case where scope.getMethod() is null.
        final IdentifierContext context =
                scope.getMethod() != null && scope.getMethod().isStaticInitialization() ?
                        IdentifierContext.STATIC :
                        IdentifierContext.OBJECT;

        Variable variable = symbols.lookupVariableInfo(getDefiningType(), ReferenceType.LOAD, context,
                getDefiningType(), name);
        final Errors errors = scope.getErrors();

        // An unresolved name marks this node invalid with no message and leaves fieldInfo null.
        if (variable == null) {
            errors.markInvalid(this);
            return;
        }

        assert variable instanceof FieldInfo;
        fieldInfo = (FieldInfo) variable;

        // Each child is validated between a set call and clear, so the initializer sees the field
        // marked as being assigned, the store sees it marked as being declared, and neither mark
        // leaks past its child.
        symbols.fields().setAssignment(fieldInfo);
        this.assignment.validate(symbols, scope);
        symbols.fields().clear();

        symbols.fields().setDeclaration(fieldInfo);
        this.store.validate(symbols, scope);
        symbols.fields().clear();

        // The name check records any error at the name's location, and it runs even when a child
        // has already failed.
        errors.addIfError(this, this.name.getLoc(),
                IdentifierValidator.get().validate(getDefiningType(), this.name.getValue(),
                        IdentifierValidator.Type.VARIABLE, false, false)
        );

        // After a child error, only the assignability check is skipped, since the name check has
        // already run.
        if (errors.isInvalid(this.assignment, this.store)) {
            errors.markInvalid(this);
            return;
        }
        // Assignability is checked only for a real initializer, measured against the field's
        // declared type from the resolved FieldInfo.
        if (this.assignment != Expression.NOOP
                && !PolymorphicTypes.isAssignable(getDefiningType(), this.assignment, this.fieldInfo.getType())) {
            errors.markInvalid(this, I18nSupport.getLabel("illegal.assignment",
                    this.assignment.getType(), fieldInfo.getType()));
        }
    }

    @Override
    public void emit(Emitter emitter) {
        // Reports whether the method on top of the emitter's method stack is the static
        // initializer; this decides the constant shortcut and whether a field without an
        // initializer gets any code.
        final boolean isClinit = emitter.getMethodStack().peek().getMethodInfo().isStaticInitialization();
        if (this.assignment != Expression.NOOP) {
            // The shortcut needs all four conditions: the static initializer, a final modifier, a
            // String type and a non-null constant.
            if (isClinit && this.fieldInfo.getModifiers().has(ModifierTypeInfos.FINAL)
                    && this.fieldInfo.getType().getBasicType() == BasicType.STRING
                    && this.constant != null) {
                // Final string constants need no initialization code in clinit
                return;
            }

            emitter.emitStatementExecuted(this.fieldInfo.getLoc(), true, false);
            // Static fields and trigger/anonymous units don't need to load 'this'
            if (!this.declarations.getModifiers().has(ModifierTypeInfos.STATIC)
                && !(this.fieldInfo.getDefiningType().getUnitType() == UnitType.TRIGGER)
                && !(this.fieldInfo.getDefiningType().getUnitType() == UnitType.ANONYMOUS)) {
                // For an instance field in a regular unit, 'this' is loaded from local slot 0 as
                // the object the store writes into.
                emitter.emitVar(this.fieldInfo.getLoc(), Opcodes.ALOAD, 0);
            }
            // Put the assignment expression on the stack
            this.assignment.emit(emitter);
            // The initializer's value is converted or cast from its own type to the field's
            // declared type before the store.
            TypeConversion.emitOrCheckCast(this.fieldInfo.getLoc(), emitter, this.assignment.getType(), this.fieldInfo.getType());
            // Store the value into the field
            this.store.emit(emitter);
        } else if (!isClinit) {
            emitter.emitStatementExecuted(this.fieldInfo.getLoc(), true, false);
            // Anonymous and trigger units explicitly store null into the uninitialized field
            final UnitType unitType = getDefiningType().getUnitType();
            if (unitType == UnitType.ANONYMOUS || unitType == UnitType.TRIGGER) {
                emitter.emit(this.fieldInfo.getLoc(), Opcodes.ACONST_NULL);
                this.store.emit(emitter);
            }
        }
    }

    @Override
    public Location getLoc() {
        // A field declaration is located at its name.
        return this.name.getLoc();
    }

    @SfdcCalled
    public FieldInfo getFieldInfo() {
        // Null until validate resolves the name, and it stays null when the name does not resolve.
        return fieldInfo;
    }

    public Expression getAssignment() {
        return assignment;
    }
}
